/*
 * Loads and shows one interstitial for the app through AdMob or IronSource, with the other as
 * fallback. load starts a request only when no ad is cached or the cached one is over an hour old.
 * Load callbacks post code 1 or 2 to the handler, which calls onResult. show plays the cached
 * AdMob ad if present, otherwise a ready IronSource interstitial. Its events reach the listener as
 * codes 4 to 7.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.lanravik.ilock.lockios.rm.MyApp;

import java.util.Date;

import callbacks.AdCallback;
import callbacks.AdsListener;
import policy.AdPolicy;

/**
 * Quản lý các interstitial ads
 */
public final class InterstitialManager {
    public static InterstitialManager instance;

    public InterstitialAd interstitialAd;
    public AdsListener listener;

    public Context context;
    public final Handler handler = new Handler(new InterstitialHandlerCallback(this));

    public AdCallback callback;

    public boolean loading = false;
    public boolean useAdMob;

    public final InterstitialLoadCallback loadCallback = new InterstitialLoadCallback();
    public final IronSourceInterstitialListener ironSourceListener = new IronSourceInterstitialListener();

    public long loadedTime = 0;

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public final void load(Context context) {
        // With ads switched off globally, the call returns silently. A policy block instead
        // reports failure through onResult.
        if (!MyApp.adsEnabled) return;
        if (AdPolicy.isAdsDisabled(context)) {
            onResult(false);
            return;
        }

        // Cleared after the policy check, so this load's result only reaches a callback assigned
        // after load returns.
        callback = null;

        // With no ad from either network, isExpired stays true and a load starts. A cached ad
        // expires after 3,600,000 ms. For example, with loadedTime 1,000,000 and now 2,800,000,
        // the age is 1,800,000, so nothing loads. At 4,600,000 the age reaches the limit and the
        // ad reloads.
        boolean isExpired = true;
        if (interstitialAd != null || IronSource.isInterstitialReady()) {
            long currentTime = new Date().getTime();
            isExpired = (currentTime - loadedTime) >= (1 * 3600000L); // hết hạn cached 1 tiếng
        }

        // The loading flag stops overlapping calls from starting a second request; only onResult
        // clears it.
        if (isExpired && !loading) {
            loading = true;
            useAdMob = AdPolicy.preferAdMob(context);
            if (useAdMob) {
                InterstitialAd.load(context, MyApp.interstitialAdUnitId, new AdRequest.Builder().build(), loadCallback);
            } else {
                // The context is kept only when IronSource goes first, because its failure handler
                // needs it for the AdMob fallback; onResult clears it.
                this.context = context;
                if (IronSource.isInterstitialReady()) {
                    handler.sendEmptyMessage(1);
                } else {
                    IronSource.setInterstitialListener(ironSourceListener);
                    IronSource.loadInterstitial();
                }
            }
        }
    }

    /**
     * A destroyed activity or a policy block calls onShowError directly on the caller's thread,
     * not through the handler.
     */
    public final void show(Activity activity, AdsListener listener) {
        if (!MyApp.adsEnabled) return;
        if (activity.isDestroyed()) {
            if (listener != null) listener.onShowError();
            return;
        }
        if (AdPolicy.isAdsDisabled(activity)) {
            if (listener != null) listener.onShowError();
            return;
        }
        this.listener = listener;
        if (interstitialAd != null) {
            // AdMob takes priority over IronSource. Dismissal clears interstitialAd, so a later
            // load no longer finds a cached AdMob ad.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    interstitialAd = null;
                    handler.sendEmptyMessage(6);
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    handler.sendEmptyMessage(4);
                }

                @Override
                public final void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    handler.sendEmptyMessage(5);
                }

                @Override
                public final void onAdClicked() {
                    super.onAdClicked();
                    handler.sendEmptyMessage(7);
                }
            });
            interstitialAd.show(activity);
        } else {
            if (IronSource.isInterstitialReady()) {
                // AppOpenManager registers its own listener through the same static call, so this
                // one is set again to route this show's events here.
                IronSource.setInterstitialListener(ironSourceListener);
                IronSource.showInterstitial();
            } else if (this.listener != null) {
                this.listener.onAdsIsNull();
            }
        }
    }

    public final void onResult(boolean isSuccess) {
        loading = false;
        if (context != null) context = null;

        if (callback == null) return;
        if (isSuccess) callback.onLoadSuccess();
        else callback.onLoadFailed();
    }

    private final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // With AdMob first, its failure falls back to IronSource. With IronSource first, this
            // AdMob load was the fallback, so failure is reported.
            if (useAdMob) {
                if (IronSource.isInterstitialReady()) {
                    handler.sendEmptyMessage(1);
                } else {
                    IronSource.setInterstitialListener(ironSourceListener);
                    IronSource.loadInterstitial();
                }
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public final void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            InterstitialManager.this.interstitialAd = interstitialAd;
            loadedTime = System.currentTimeMillis(); // lưu lại khi nào load
            handler.sendEmptyMessage(1);
        }
    }

    private final class IronSourceInterstitialListener implements InterstitialListener {
        @Override
        public final void onInterstitialAdReady() {
            loadedTime = System.currentTimeMillis(); // lưu lại khi nào load
            handler.sendEmptyMessage(1);
        }

        @Override
        public final void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // IronSource failing after AdMob means both networks failed. Failing first falls back
            // to AdMob while a context is stored.
            if (useAdMob) {
                handler.sendEmptyMessage(2);
            } else {
                if (context != null) {
                    InterstitialAd.load(context, MyApp.interstitialAdUnitId, new AdRequest.Builder().build(), loadCallback);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }

        @Override
        public final void onInterstitialAdOpened() {
            handler.sendEmptyMessage(5);
        }

        @Override
        public final void onInterstitialAdClosed() {
            handler.sendEmptyMessage(6);
        }

        @Override
        public final void onInterstitialAdShowSucceeded() {
        }

        @Override
        public final void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            handler.sendEmptyMessage(4);
        }

        @Override
        public final void onInterstitialAdClicked() {
            handler.sendEmptyMessage(7);
        }
    }
}
