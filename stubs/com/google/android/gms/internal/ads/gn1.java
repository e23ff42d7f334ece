// Stand-in for a Google Mobile Ads SDK internal: a consumer of one value.
package com.google.android.gms.internal.ads;

public interface gn1 {
    void zza_3(Object obj);
}
