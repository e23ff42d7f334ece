/*
 * A Runnable that, for kind 4, casts target to RateDialog and calls its listener's onRateClosed.
 * Other kinds do nothing.
 */
package dialogs;

/**
 * Runs after the rate dialog has closed (kind 4): tells the dialog's callback.
 */
public final class RateClosedAction implements Runnable {
    public final int kind;
    public final Object target;

    public RateClosedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 4) {
            ((RateDialog) target).listener.onRateClosed();
        }
    }
}
