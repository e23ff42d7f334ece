/*
 * Runnable that runs after the passcode fade-out. With kind 5 it removes the screen's passView
 * from contentContainer; with any other kind it does nothing.
 */
package app.lock.settings;

/**
 * End action of the settings screen's passcode fade-out (kind 5): takes the passcode view off the
 * screen, so it no longer takes taps and Back sees it closed.
 */
public final class PassViewRemoveAction implements Runnable {
    public final int kind;
    public final Object target;

    public PassViewRemoveAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 5) {
            LockSettingsView screen = (LockSettingsView) target;
            screen.contentContainer.removeView(screen.passView);
        }
    }
}
