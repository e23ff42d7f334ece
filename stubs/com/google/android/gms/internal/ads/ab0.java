// Stand-in for a Google Mobile Ads SDK internal: a pair of values, copied from an s90.
package com.google.android.gms.internal.ads;

public final class ab0 {
    public final Object a;
    public final Object b;

    public ab0(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
