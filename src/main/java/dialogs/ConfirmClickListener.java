/*
 * Shared handler for both PermissionDialog rows: id 123 (the allow row) calls onAllow, any other
 * id calls onCancel; with no listener it only cancels the dialog.
 */
package dialogs;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public ConfirmClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PermissionDialog dialog = this.dialog;
        PermissionListener listener = dialog.listener;
        if (listener != null) {
            if (view.getId() == 123) {
                listener.onAllow();
            } else {
                listener.onCancel();
            }
        }
        dialog.cancel();
    }
}
