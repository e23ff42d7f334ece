/*
 * onCreate lays out an edge-to-edge splash. With a network, it requests consent through
 * ConsentHelper's form with a ConsentCallback; without one, it shows a toast and calls
 * scheduleNextScreen directly. scheduleNextScreen posts one Runnable on mainHandler. On the ad
 * path it starts an app-open load reported to SplashAdListener and posts OpenLockScreenTask as a
 * 10000 ms fallback, which either load result removes. ShowAdTask, OpenLockScreenTask and
 * onLoadSuccess finish instead of navigating while paused. Ad state lives in the shared
 * AppOpenManager, and SplashAdsListener turns each show outcome into openLockScreen, passing true
 * only after the ad closes.
 */
package com.lanravik.ilock.lockios;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ironsource.mediationsdk.IronSource;
import com.lanravik.ilock.lockios.rm.MyApp;

import ads.AppOpenFullScreenCallback;
import ads.AppOpenManager;
import callbacks.AdCallback;
import callbacks.AdsListener;
import consent.ConsentHelper;
import policy.AdPolicy;
import startup.ConsentCallback;
import app.util.NetworkDialogs;
import app.util.LockPrefs;

import java.util.Date;

/**
 * Entry screen that routes to the policy screen, to an ad followed by the lock screen, or to the
 * SplashTask runnable.
 */
public class ActivitySplash extends AppCompatActivity {

    public static final int INITIAL_FLAGS;
    /**
     * Bound to the main thread's looper in onCreate. scheduleNextScreen reads it, so it must not
     * run before onCreate.
     */
    public Handler mainHandler;
    public View rootLayout;
    public ProgressBar progressBar;
    /**
     * Taken just before the app-open load starts; onLoadSuccess measures load time from it.
     */
    public long startTime;
    /**
     * Set between onPause and onResume. While it is true, the delayed ad-path steps finish the
     * splash instead of opening another screen.
     */
    public boolean paused;

    static {
        int flags = 0;
        INITIAL_FLAGS = flags;
    }

    public final SplashAdListener splashAdListener = new SplashAdListener();
    public final OpenPolicyTask openPolicyTask = new OpenPolicyTask();
    public final ShowAdTask showAdTask = new ShowAdTask();
    public final OpenLockScreenTask openLockScreenTask = new OpenLockScreenTask();
    public final SplashAdsListener splashAdsListener = new SplashAdsListener();

    private final class SplashAdListener implements AdCallback {
        public void onLoadSuccess() {
            // Removing the 10000 ms fallback first keeps the lock screen from being opened twice.
            mainHandler.removeCallbacks(openLockScreenTask);

            if (paused) {
                finish();
                return;
            }

            // A slow load shows the ad at once, and a fast one waits another 1000 ms. A load that
            // took 400 ms, for example, shows the ad about 1400 ms after startTime.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1500) {
                showAppOpenAd();
            } else {
                mainHandler.postDelayed(showAdTask, 1000);
            }
        }

        public void onLoadFailed() {
            mainHandler.removeCallbacks(openLockScreenTask);
            // A failed load goes straight on, with data_service false.
            openLockScreen(false);
        }
    }

    private final class OpenPolicyTask implements Runnable {
        public final void run() {
            if (rootLayout != null) {
                // The root size is saved through LockPrefs, with 0 in the third slot;
                // ActivityPolicy later writes a y position into that slot.
                LockPrefs.saveLocation(
                        new int[]{rootLayout.getWidth(), rootLayout.getHeight(), 0},
                        ActivitySplash.this
                );
            }
            startActivity(new Intent(ActivitySplash.this, ActivityPolicy.class));
            // Finishing removes the splash from the back stack, so pressing back on the next
            // screen does not return here.
            finish();
        }
    }

    private final class ShowAdTask implements Runnable {
        public final void run() {
            if (paused) {
                finish();
                return;
            }
            showAppOpenAd();
        }
    }

    private final class OpenLockScreenTask implements Runnable {
        public final void run() {
            if (paused) {
                finish();
                return;
            }
            openLockScreen(false);
        }
    }

    private final class SplashAdsListener implements AdsListener {
        public void onShowed() {
            progressBar.setVisibility(View.GONE);
        }

        public void onShowError() {
            openLockScreen(false);
        }

        public void onClickAds() {
            getSharedPreferences("preferences_rm", MODE_PRIVATE)
                    .edit()
                    .putLong("ads_click", System.currentTimeMillis())
                    .apply();
        }

        public void onCloseAds() {
            openLockScreen(true);
        }

        public void onAdsIsNull() {
            openLockScreen(false);
        }
    }

    public ActivitySplash() {
    }

    /**
     * Routing: without an accepted policy, the policy screen opens after 2500 ms. Under
     * restriction or within 180000 ms of an ad click, SplashTask runs after 2000 ms. Otherwise an ad path
     * is taken.
     */
    public static void scheduleNextScreen(ActivitySplash activity) {
        boolean shouldLoadAppOpen = true;
        Handler handler = activity.mainHandler;
        Runnable action;
        long delayTime;

        SharedPreferences prefs = activity.getSharedPreferences("sharedpreferences", MODE_PRIVATE);
        boolean policyApplied = prefs.getBoolean("apply_policy", false);

        if (!policyApplied) {
            action = activity.openPolicyTask;
            delayTime = 2500;
        } else if (!AdPolicy.isRestricted(activity)) {
            // Math.abs counts a click time later than now by its distance. With no stored click,
            // the default 0 makes elapsed far above 180000, so ads are allowed.
            long elapsed = Math.abs(System.currentTimeMillis() -
                    activity.getSharedPreferences("preferences_rm", MODE_PRIVATE).getLong("ads_click", 0));

            if (elapsed > 180000) {
                MobileAds.initialize(activity);
                IronSource.init(activity, activity.getString(R.string.ads_irc));

                if (MyApp.adsEnabled) {
                    AppOpenManager manager = AppOpenManager.getInstance();
                    // A cached ad younger than four hours is shown after 2300 ms, with no new load
                    // and no 10000 ms fallback. The early return skips the final post.
                    if (manager.appOpenAd != null) {
                        long loadedTime = manager.loadedTime;
                        if (new Date().getTime() - loadedTime < 4 * 3600000L) {
                            handler.postDelayed(activity.showAdTask, 2300);
                            return;
                        }
                    }
                }
                // This is the reference time for the 1500 ms check in onLoadSuccess.
                activity.startTime = System.currentTimeMillis();

                if (MyApp.adsEnabled) {
                    AppOpenManager manager = AppOpenManager.getInstance();
                    // When this check reports a restriction, onResult(false) is passed to the
                    // manager and no load starts.
                    if (AdPolicy.isRestricted(activity)) {
                        manager.onResult(false);
                    } else {
                        // splashAdListener is stored on the manager before any load begins.
                        manager.callback = activity.splashAdListener;
                        if (manager.appOpenAd != null) {
                            long loadedTime = manager.loadedTime;
                            // an ad loaded less than four hours ago is still usable
                            if (new Date().getTime() - loadedTime < 4 * 3600000L) {
                                // For example, an ad loaded two hours ago gives 7200000 ms, which
                                // is under 14400000, so no new load starts.
                                shouldLoadAppOpen = false;
                            }
                        }
                        // loading is set before the load starts, so a second call cannot start a
                        // parallel load.
                        if (shouldLoadAppOpen && !manager.loading) {
                            manager.loading = true;
                            // The assignment records which network this load uses. With AdMob, a
                            // portrait app-open ad loads into manager.loadCallback. Otherwise a
                            // ready IronSource interstitial sends message 1 to the manager's
                            // handler, and an unready one gets the manager's listener and a load.
                            if (manager.useAdMob = AdPolicy.useAdmob(activity)) {
                                AppOpenAd.load(activity, MyApp.appOpenAdUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, manager.loadCallback);
                            } else {
                                manager.context = activity;
                                if (IronSource.isInterstitialReady()) {
                                    manager.handler.sendEmptyMessage(1);
                                } else {
                                    IronSource.setInterstitialListener(manager.ironSourceListener);
                                    IronSource.loadInterstitial();
                                }
                            }
                        }
                    }
                }
                // Except after the early return above, this fallback is posted whether or not a
                // load started. The lock screen therefore opens after 10000 ms, unless paused,
                // even when no load result arrives.
                action = activity.openLockScreenTask;
                delayTime = 10000;
            } else {
                action = new SplashTask(1, activity);
                delayTime = 2000;
            }
        } else {
            action = new SplashTask(1, activity);
            delayTime = 2000;
        }
        // For example, with the policy accepted, no restriction and a click 60000 ms ago, a
        // SplashTask is posted for 2000 ms.
        handler.postDelayed(action, delayTime);
    }

    public final void showAppOpenAd() {
        AppOpenManager manager = AppOpenManager.getInstance();

        // A destroyed activity cannot host the ad and a restricted one shows none, so both go to
        // the lock screen through onShowError.
        if (isDestroyed() || AdPolicy.isRestricted(this)) {
            splashAdsListener.onShowError();
            return;
        }
        // The show listener is set before any branch, so each show outcome reaches openLockScreen.
        manager.listener = splashAdsListener;
        AppOpenAd appOpenAd = manager.appOpenAd;
        if (appOpenAd != null) {
            // The full-screen callback is attached before show so the ad's full-screen events
            // reach the manager.
            appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(manager));
            manager.appOpenAd.show(this);
        } else if (IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(manager.ironSourceListener);
            IronSource.showInterstitial();
        } else {
            // With neither an AdMob ad nor a ready interstitial, message 3 is sent to the
            // manager's handler instead.
            manager.handler.sendEmptyMessage(3);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Transparent system bars, here and for navigation below, let the splash draw behind them.
        window.setStatusBarColor(0);

        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = 9984;
        } else {
            flags = 1792;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        window.setNavigationBarColor(0);

        setContentView(R.layout.activity_splash);

        findViewById(R.id.tv_hi).animate().alpha(1.0f).setDuration(1500).start();

        rootLayout = findViewById(R.id.rl_main);
        progressBar = findViewById(R.id.pr);
        // The no-argument Handler uses the looper of the calling thread, which here is the main
        // thread.
        mainHandler = new Handler();

        // Without a network no consent request is made: a toast appears and the next screen is
        // scheduled at once. Any exception is printed and not rethrown.
        try {
            if (NetworkDialogs.isNetworkAvailable()) {
                ConsentHelper.getInstance().getForm().requestConsent(
                        new ConsentCallback(this)
                );
            } else {
                Toast.makeText(this, "No Internet Connection found!!!", Toast.LENGTH_SHORT).show();
                scheduleNextScreen(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        paused = true;

        // progressBar is set in onCreate, so IronSource gets pause and resume calls only once the
        // layout exists.
        if (progressBar != null) {
            AppOpenManager.getInstance();
            IronSource.onPause(this);
        }
    }

    public void onResume() {
        super.onResume();
        paused = false;

        if (progressBar != null) {
            AppOpenManager.getInstance();
            IronSource.onResume(this);
        }
    }

    public void onBackPressed() {
        // Empty to disable back button on splash screen
    }

    /**
     * showAd becomes the "data_service" extra, and only onCloseAds passes true. ActivityLockScreen
     * reads the extra into dataServiceMode, so its first showAds after the splash ad shows none.
     */
    public final void openLockScreen(boolean showAd) {
        if (rootLayout != null) {
            LockPrefs.saveLocation(
                    new int[]{rootLayout.getWidth(), rootLayout.getHeight(), 0},
                    this
            );
        }

        Intent intent = new Intent(this, ActivityLockScreen.class);
        intent.putExtra("data_service", showAd);
        startActivity(intent);
        finish();
    }
}
