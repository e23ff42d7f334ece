/*
 * Click handler that closes the CompleteDialog it was given, whatever view was clicked.
 */
package dialogs;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final CompleteDialog dialog;

    public CancelClickListener(CompleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
