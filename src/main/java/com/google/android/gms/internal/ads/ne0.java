package com.google.android.gms.internal.ads;

import dialogs.RateDialog;

/**
 * Runs after the rate dialog has closed (kind 4): tells the dialog's callback.
 */
public final class ne0 implements Runnable {
    public final int kind;
    public final Object target;

    public ne0(int kind, Object target) {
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
