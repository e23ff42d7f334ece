/*
 * Runnable that runs when a lock-screen animation ends. Only kind 4 acts: it casts target to
 * PasscodeView and calls reset. Other kinds do nothing.
 */
package app.lockscreen;

import app.notice.PasscodeView;

/**
 * End action of the lock screen's animations; kind 4 clears the passcode pad after a wrong code.
 */
public final class PasscodeResetAction implements Runnable {
    public final int kind;
    public final Object target;

    public PasscodeResetAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 4) {
            ((PasscodeView) target).reset();
        }
    }
}
