// Stand-in for an IronSource SDK internal: a downloaded file, known by its name.
package com.ironsource.sdk.h;

public interface c_2 {
    String getName();
}
