/*
 * Builds a new dialog and a new listener on every tap, each holding the same settings screen.
 */
package app.lock.settings;

import android.view.View;

import dialogs.PermissionDialog;

/**
 * Opens the permission dialog, which reports back to LocationPermissionListener. There is no permission
 * gate.
 */
public final class LocationClickListener implements View.OnClickListener
{
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view)
    {
        final LockSettingsView screen = this.screen;
        new PermissionDialog(screen.getContext(), new LocationPermissionListener(screen)).show();
    }

    public LocationClickListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
