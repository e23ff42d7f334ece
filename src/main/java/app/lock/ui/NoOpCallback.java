package app.lock.ui;

import w4.d_2;

/**
 * Shared callback whose a() has no effect.
 */
public final class NoOpCallback implements d_2 {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void a() {
        int ignored = SizePanel.UNSET;
    }
}
