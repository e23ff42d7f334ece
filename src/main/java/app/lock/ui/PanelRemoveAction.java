/*
 * Runnable that runs at the end of an overlay panel's slide-down. Kind 6 removes the panel from
 * its contentPanel; other kinds do nothing.
 */
package app.lock.ui;

/**
 * End action of an overlay panel's slide-down (kind 6): takes the panel off the screen, so it no
 * longer takes taps.
 */
public final class PanelRemoveAction implements Runnable {
    public final int kind;
    public final Object target;

    public PanelRemoveAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            OverlayPanel panel = (OverlayPanel) target;
            panel.contentPanel.removeView(panel);
        }
    }
}
