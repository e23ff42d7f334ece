package com.google.android.gms.internal.ads;

import app.lock.ui.OverlayPanel;

/**
 * End action of an overlay panel's slide-down (kind 6): takes the panel off the screen, so it no
 * longer takes taps.
 */
public final class pi implements Runnable {
    public final int a;
    public final Object b;

    public pi(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        if (this.a == 6) {
            OverlayPanel panel = (OverlayPanel) this.b;
            panel.contentPanel.removeView(panel);
        }
    }
}
