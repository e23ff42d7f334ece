// Stand-in for a Google Mobile Ads SDK internal: something handed an ab0.
package com.google.android.gms.internal.ads;

public interface pa0 {
    void c2(ab0 value);
}
