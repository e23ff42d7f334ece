/*
 * Handles the password switch on the settings screen. It records in status whether a password is
 * being set (1) or removed (2), then hands over to the pass view, which reads status and oldPass.
 */
package app.lock.settings;

import app.lock.ui.SettingsItemView;
import app.util.LockPrefs;

/**
 * Sets status to 1 or 2, then opens the pass view. Without permissions, the switch is put back
 * to its previous state.
 */
public final class PasswordChangeListener implements SettingsItemView.ItemChangeListener
{
    public final LockSettingsView screen;

    @Override
    public final void onChanged(SettingsItemView itemView, boolean enable)
    {
        final LockSettingsView screen = this.screen;
        if(!screen.permissionDone) {
            // setStatus(!enable) undoes the user's flip: turning on is put back off and turning
            // off is put back on.
            itemView.setStatus(!enable);
            return;
        }
        // Ads are shown only past the permission gate.
        screen.activity.showAds();

        if (enable) {
            screen.status = 1;
        } else {
            screen.status = 2;
            // The stored password is loaded before showPassView runs.
            screen.oldPass = LockPrefs.getPassword(screen.getContext());
        }
        screen.showPassView();

    }

    public PasswordChangeListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
