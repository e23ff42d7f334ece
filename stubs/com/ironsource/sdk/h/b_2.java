// Stand-in for an IronSource SDK internal: the owner of the downloaded-files store. It has no
// anonymous class, as the file b_2$1 holds that name.
package com.ironsource.sdk.h;

public class b_2 {
    public d_2 d = new d_2();
}
