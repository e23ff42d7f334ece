/*
 * Dismisses the given overlay on a tap; OverlayPanel attaches it to its scrim, so taps outside the
 * panel close the sheet.
 */
package app.lock.ui;

import android.view.View;

public final class OverlayClickListener implements View.OnClickListener {
    public final OverlayPanel overlay;

    public OverlayClickListener(OverlayPanel overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View source) {
        overlay.dismiss();
    }
}
