package app.notice;

import android.view.View;

public final class ClearTextClickListener implements View.OnClickListener {
    private final PasscodeView search;

    @Override
    public final void onClick(View v) {
        // Clears the entered text, or cancels the search once it is already empty.
        if (this.search.entered.length() > 0) {
            this.search.reset();
        } else {
            // With no listener set, a tap on empty text does nothing.
            if (this.search.listener != null) {
                this.search.listener.onCancel();
            }
        }
    }

    public ClearTextClickListener(PasscodeView search) {
        this.search = search;
    }
}
