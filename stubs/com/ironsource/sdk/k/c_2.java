// Stand-in for an IronSource SDK internal: the listener of a file download.
package com.ironsource.sdk.k;

import com.ironsource.sdk.g.e_2;

public interface c_2 {
    void a(com.ironsource.sdk.h.c_2 item, e_2 error);

    void a(com.ironsource.sdk.h.c_2 item);
}
