/*
 * Wraps the settings screen as a plain Object; the kind argument is accepted but not stored.
 */
package dialogs;

/**
 * Carries the settings screen to the background dialog's buttons.
 */
public final class SettingsScreenHolder {
    public final Object settingsScreen;

    public SettingsScreenHolder(int kind, Object settingsScreen) {
        this.settingsScreen = settingsScreen;
    }
}
