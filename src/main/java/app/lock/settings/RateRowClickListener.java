/*
 * Opens a new RateDialog on the settings screen's context each time the rate row is tapped;
 * nothing is stored or checked here.
 */
package app.lock.settings;

import android.view.View;

import dialogs.RateDialog;

/**
 * Shows the rating dialog on every tap, with no permission gate.
 */
public final class RateRowClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view) {
        final LockSettingsView screen = this.screen;
        new RateDialog(screen.getContext()).show();

    }

    public RateRowClickListener(LockSettingsView screen) {
        this.screen = screen;
    }

}
