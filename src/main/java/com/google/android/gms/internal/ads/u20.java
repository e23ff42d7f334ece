package com.google.android.gms.internal.ads;

/**
 * Carries the settings screen (b) to the background dialog's buttons (kind 6).
 */
public final class u20 {
    public final int a;
    public final Object b;

    public u20(int a, Object b) {
        this.a = a;
        this.b = b;
    }
}
