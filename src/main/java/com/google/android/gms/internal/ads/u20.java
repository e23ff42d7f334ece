package com.google.android.gms.internal.ads;

/**
 * Carries the settings screen (b) to the background dialog's buttons.
 */
public final class u20 {
    public final Object b;

    public u20(int a, Object b) {
        this.b = b;
    }
}
