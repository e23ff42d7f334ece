package com.google.android.gms.internal.ads;

import app.lock.settings.LockSettingsView;

/**
 * End action of the settings screen's passcode fade-out (kind 5): takes the passcode view off the
 * screen, so it no longer takes taps and Back sees it closed.
 */
public final class zj implements Runnable {
    public final int a;
    public final Object b;

    public zj(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        if (this.a == 5) {
            LockSettingsView screen = (LockSettingsView) this.b;
            screen.contentContainer.removeView(screen.passView);
        }
    }
}
