/*
 * Click handler that closes the SizePanel given at construction by calling its dismiss method each
 * time the bound view is clicked.
 */
package app.lock.ui;

import android.view.View;

/**
 * Calls dismiss on the panel when clicked
 */

public final class ColorDialogCancelListener implements View.OnClickListener {

    private final SizePanel dialog;

    public ColorDialogCancelListener(SizePanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
