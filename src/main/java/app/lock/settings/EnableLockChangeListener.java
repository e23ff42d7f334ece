/*
 * Reacts to the lock's on/off switch on the settings screen. Turning the lock on stores the flag
 * at once. Turning it off goes straight through only when no password is stored; otherwise the
 * screen opens its pass view with status 5 and nothing is stored here.
 */
package app.lock.settings;

import app.lock.ui.SettingsItemView;
import app.util.LockPrefs;

/**
 * Toggles the stored enabled flag and notifies the service with action 5.
 */
public final class EnableLockChangeListener implements SettingsItemView.ItemChangeListener
{
    public final LockSettingsView screen;

    @Override
    public final void onChanged(SettingsItemView itemView, boolean enable)
    {
        final LockSettingsView screen = this.screen;
        // Without permissions, the switch is forced off and any stored enabled state is cleared.
        if(!screen.permissionDone) {
            // setStatus(false) puts the switch back off even if the user turned it on.
            itemView.setStatus(false);
            if(LockPrefs.isLockEnabled(screen.getContext()))
                LockPrefs.setLockEnabled(screen.getContext(), false);
            return;
        }
        if (enable) {
            LockPrefs.setLockEnabled(screen.getContext(), true);
            screen.activity.startService(screen.makeIntent(5));
            // Visibility gets true here and false in the turn-off branch, matching the new state.
            screen.updateVisibility(true, false);
            // Enabling always resets the password switch to off.
            screen.passwordItem.setStatus(false);
        } else {
            screen.oldPass = LockPrefs.getPassword(screen.getContext());
            // getPassword must not return null here, since isEmpty is called on it.
            if (screen.oldPass.isEmpty()) {
                // no password set: turn it off right away
                LockPrefs.setLockEnabled(screen.getContext(), false);
                screen.activity.startService(screen.makeIntent(5));
                screen.updateVisibility(false, false);
            } else {
                // a password is set: show the password view first
                screen.status = 5;
                // The flag and the service are left untouched here while the pass view handles
                // status 5.
                screen.showPassView();
            }
        }
    }

    public EnableLockChangeListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
