package app.lock.settings;

import android.view.View;

import com.google.android.gms.internal.ads.u20;

import dialogs.ConfirmDialog;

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
        new ConfirmDialog(screen.getContext(), new u20(6, screen)).show();
    }

    public BackgroundClickListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
