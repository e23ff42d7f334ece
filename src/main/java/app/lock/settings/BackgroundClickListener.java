/*
 * Opens the confirm dialog for the background row of the lock settings screen, but only once the
 * screen reports its permissions done.
 */
package app.lock.settings;

import android.view.View;

import dialogs.ConfirmDialog;
import dialogs.SettingsScreenHolder;

/**
 * Ignored until all permissions are granted. The confirm dialog's handler is built from the
 * screen.
 */
public final class BackgroundClickListener implements View.OnClickListener
{
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view)
    {
        final LockSettingsView screen = this.screen;
        if(!screen.permissionDone)
            return;
        // Kind 6 and the screen reach the dialog through one holder.
        new ConfirmDialog(screen.getContext(), new SettingsScreenHolder(6, screen)).show();
    }

    public BackgroundClickListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
