// Stand-in for the Google Mobile Ads SDK's load error (type only: the stand-in's loads succeed).
package com.google.android.gms.ads;

/**
 * No response info, unlike the SDK's, whose getResponseInfo describes the failed request.
 */
public final class LoadAdError extends AdError {
}
