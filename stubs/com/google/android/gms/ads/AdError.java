// Stand-in for the Google Mobile Ads SDK's error type. The blank ads of the stand-in never fail,
// so nothing creates one; the app's callbacks only name the type.
package com.google.android.gms.ads;

/**
 * No code, message or domain, unlike the SDK's AdError, which carries all three.
 */
public class AdError {
}
