package com.google.android.gms.internal.ads;

import dialogs.RateDialog;

/**
 * Runs after the rate dialog has closed (kind 4): tells the dialog's callback.
 */
public final class ne0 implements Runnable {
    public final int a;
    public final Object b;

    public ne0(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        if (this.a == 4) {
            ((RateDialog) this.b).listener.onRateClosed();
        }
    }
}
