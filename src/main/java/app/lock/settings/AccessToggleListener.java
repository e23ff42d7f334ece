package app.lock.settings;

import app.lock.ui.SettingsItemView;
import app.util.NotificationPrefs2;

/**
 * Toggles the stored enabled flag and notifies the service with action 5.
 */
public final class AccessToggleListener implements SettingsItemView.ItemChangeListener
{
    public final LockSettingsView screen;

    @Override
    public final void onChanged(SettingsItemView itemView, boolean enable)
    {
        final LockSettingsView screen = this.screen;
        // Without permissions, the switch is forced off and any stored enabled state is cleared.
        if(!screen.permissionDone) {
            itemView.setStatus(false);
            if(NotificationPrefs2.isEnabled(screen.getContext()))
                NotificationPrefs2.setEnabled(screen.getContext(), false);
            return;
        }
        if (enable) {
            NotificationPrefs2.setEnabled(screen.getContext(), true);
            screen.activity.startService(screen.makeIntent(5));
            screen.updateVisibility(true, false);
            // Enabling always resets the password switch to off.
            screen.passwordToggle.setStatus(false);
        } else {
            screen.password = NotificationPrefs2.getPassword(screen.getContext());
            // getPassword must not return null here, since isEmpty is called on it.
            if (screen.password.isEmpty()) {
                // no password set: turn it off right away
                NotificationPrefs2.setEnabled(screen.getContext(), false);
                screen.activity.startService(screen.makeIntent(5));
                screen.updateVisibility(false, false);
            } else {
                // a password is set: show the password view first
                screen.passState = 5;
                screen.showPassView();
            }
        }
    }

    public AccessToggleListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
