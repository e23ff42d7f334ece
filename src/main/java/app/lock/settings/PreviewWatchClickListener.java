package app.lock.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Starts the preview through service action 7, then closes the offer dialog.
 */
public final class PreviewWatchClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        final LockSettingsView screen = this.screen;
        this.screen.activity.startService(screen.makeIntent(7));
        dialog.dismiss();
    }

    public PreviewWatchClickListener(LockSettingsView screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog=dialog;
    }

}
