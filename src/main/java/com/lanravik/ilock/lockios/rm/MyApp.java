/*
 * An Application subclass that keeps app-wide ad and wallpaper settings in static fields. onCreate
 * fills them before any activity runs.
 */
package com.lanravik.ilock.lockios.rm;

import android.app.Application;

import com.lanravik.ilock.lockios.R;

import app.util.NetworkDialogs;

public class MyApp extends Application {
    public static boolean adsEnabled = true;
    public static String adNetwork = "admob";
    public static String interstitialAdUnitId = "interstitial";
    public static String appOpenAdUnitId = "app_open";
    public static String rewardedAdUnitId = "rewarded";
    public static String wallpaperJsonUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // Hands NetworkDialogs the application context, so its network check works from any screen
        // without an activity.
        NetworkDialogs.context = this;
        wallpaperJsonUrl = getString(R.string.wallpaper_json_url);
    }
}
