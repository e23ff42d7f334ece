// Stand-in for an IronSource SDK internal: the entry stored for a downloaded file.
package com.ironsource.sdk.h;

public class b_2$1$a {
    public b_2$1$a() {
    }
}
