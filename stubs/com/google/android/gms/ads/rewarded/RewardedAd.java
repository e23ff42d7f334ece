// Stand-in for the Google Mobile Ads SDK's rewarded ad: every load gives a blank ad that, shown,
// reports shown, earned and dismissed (see BlankAd).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd extends BlankAd {
    private RewardedAd() {
    }

    /**
     * Ignores unit and request and never fails, unlike the SDK's network load.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        post(new Runnable() {
            public void run() {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        play(activity, listener);
    }
}
