// Stand-in for the Google Mobile Ads SDK's full-screen ad events: every event is a no-op unless overridden.
package com.google.android.gms.ads;

/**
 * Lacks onAdImpression, which the SDK's callback also offers.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
