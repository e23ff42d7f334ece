// Stand-in for the Google Mobile Ads SDK's interstitial ad: every load gives a blank ad (see BlankAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankAd;

public final class InterstitialAd extends BlankAd {
    private InterstitialAd() {
    }

    /**
     * Ignores unit and request and never fails, unlike the SDK's network load.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        post(new Runnable() {
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void show(Activity activity) {
        play(activity, null);
    }
}
