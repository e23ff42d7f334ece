// Stand-in for a Google Mobile Ads SDK internal: something told of a Context.
package com.google.android.gms.internal.ads;

import android.content.Context;

public interface st0 {
    void D(Context context);
}
