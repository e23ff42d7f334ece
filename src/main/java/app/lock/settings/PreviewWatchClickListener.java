package app.lock.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Cancel of the offer dialog: closes it without starting the preview.
 */
public final class PreviewWatchClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public PreviewWatchClickListener(LockSettingsView screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog=dialog;
    }

}
