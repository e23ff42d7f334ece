// Stand-in for an IronSource SDK internal: a download error (type only).
package com.ironsource.sdk.g;

public class e_2 {
}
