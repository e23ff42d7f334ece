/*
 * Holds the app-open ad state shared through one static instance: the cached AdMob ad, the loading
 * flag, the last load time, and the callback and listener to notify. A load tries one network and
 * falls back to the other. AdMob failures move to an IronSource interstitial, and IronSource
 * failures move to an AdMob app-open load. The useAdMob flag stops this after two attempts.
 * Outcomes are posted as codes to the handler.
 */
package ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.lanravik.ilock.lockios.rm.MyApp;

import callbacks.AdCallback;
import callbacks.AdsListener;

/**
 * Quản lý các App open ads
 */
public final class AppOpenManager {
    public static AppOpenManager instance;

    public AppOpenAd appOpenAd;
    public AdsListener listener;

    public Context context;
    /**
     * With no Looper given, the handler binds to the looper of the thread that constructs the
     * manager, which is the first caller of getInstance.
     */
    public final Handler handler = new Handler(new AppOpenHandlerCallback(this));

    public AdCallback callback;

    public boolean loading = false;
    public boolean useAdMob;

    public final AppOpenManager.AppOpenLoadCallback loadCallback = new AppOpenLoadCallback();
    public final AppOpenManager.IronSourceAppOpenListener ironSourceListener = new IronSourceAppOpenListener();

    public long loadedTime = 0;

    public static AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    /**
     * Ends a load attempt. Clearing loading lets the next load start, and dropping the stored
     * context stops the manager from holding it past the attempt. With no callback set, the result
     * goes unreported.
     */
    public final void onResult(boolean isSuccess) {
        loading = false;
        if (context != null) context = null;

        if (callback == null) return;
        if (isSuccess) callback.onLoadSuccess();
        else callback.onLoadFailed();
    }

    private final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            // When AdMob was the first choice, an IronSource interstitial is the fallback, and one
            // that is already ready counts as success at once. When IronSource went first, this
            // AdMob load was already the fallback, so the load fails.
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
        public final void onAdLoaded(AppOpenAd appOpenAd) {
            AppOpenManager.this.appOpenAd = appOpenAd;
            loadedTime = System.currentTimeMillis(); // lưu lại khi nào load
            handler.sendEmptyMessage(1);
        }
    }

    private final class IronSourceAppOpenListener implements InterstitialListener {
        @Override
        public final void onInterstitialAdReady() {
            loadedTime = System.currentTimeMillis(); // lưu lại khi nào load
            handler.sendEmptyMessage(1);
        }

        @Override
        public final void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // AdMob first means both networks have now failed; otherwise AdMob is tried, but only
            // if a context is still stored.
            if (useAdMob) {
                handler.sendEmptyMessage(2);
            } else {
                if (context != null) {
                    AppOpenAd.load(context, MyApp.appOpenAdUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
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
