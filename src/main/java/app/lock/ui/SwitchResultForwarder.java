/*
 * Links a settings row to its switch. The row creates one and registers it as the switch's status
 * listener.
 */
package app.lock.ui;

public final class SwitchResultForwarder implements SwitchView.StatusListener {
    public final SettingsItemView item;

    public SwitchResultForwarder(SettingsItemView settingsItemView) {
        this.item = settingsItemView;
    }

}
