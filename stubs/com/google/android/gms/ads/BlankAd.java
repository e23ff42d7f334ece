// Part of the Google Mobile Ads stand-in (no such class in the SDK): what the stand-in's app-open,
// interstitial and rewarded ads share. An ad is blank: showing it draws nothing and reports, on the
// main looper, "shown", then (rewarded ads only) "earned", then "dismissed".
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class BlankAd {
    private FullScreenContentCallback callback;

    /** Loads answer on the main looper, after the caller's load call has returned. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected final void play(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback events = callback;
        post(new Runnable() {
            public void run() {
                if (events != null) events.onAdShowedFullScreenContent();
                // The reward is fixed at amount 1 and type "reward"; in the SDK both come from the
                // ad unit's settings.
                if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
                if (events != null) events.onAdDismissedFullScreenContent();
            }
        });
    }
}
