// Stand-in for the IronSource mediation SDK. It serves a blank interstitial: a load makes one ready
// and reports "ready"; showing a ready one reports "opened", "show succeeded" and "closed" and draws
// nothing; showing none reports "show failed". Reports go to the one global listener, on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static InterstitialListener listener;
    private static boolean ready;

    private IronSource() {
    }

    /**
     * Does nothing with the activity or key; the mediation SDK starts its ad networks here.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /**
     * Always succeeds; the real SDK fetches from its networks and can call
     * onInterstitialAdLoadFailed, which nothing here ever calls.
     */
    public static void loadInterstitial() {
        post(new Runnable() {
            public void run() {
                ready = true;
                if (listener != null) listener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial() {
        final boolean shown = ready;
        ready = false;
        post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (!shown) {
                    listener.onInterstitialAdShowFailed(new IronSourceError());
                    return;
                }
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
