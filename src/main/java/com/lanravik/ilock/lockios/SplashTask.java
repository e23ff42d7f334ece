/*
 * A Runnable whose behaviour is picked by kind; only kind 1 acts, casting target to
 * ActivitySplash.
 */
package com.lanravik.ilock.lockios;

/** Kind 1: the splash opens the lock screen without an ad, or finishes if it was left. */
public final class SplashTask implements Runnable {
    public final int kind;
    public final Object target;

    public SplashTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ActivitySplash activity = (ActivitySplash) target;
            // Checking paused at run time means a splash that was left before the task ran just
            // closes.
            if (activity.paused) {
                activity.finish();
                return;
            }
            activity.openLockScreen(false);
        }
    }
}
