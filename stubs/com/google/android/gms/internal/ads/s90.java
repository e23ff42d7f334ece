// Stand-in for a Google Mobile Ads SDK internal: a pair of values.
package com.google.android.gms.internal.ads;

public class s90 implements u90 {
    public Object a;
    public Object b;
}
