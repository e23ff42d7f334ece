/*
 * Reads and writes the lock screen settings in one private SharedPreferences file, and each getter
 * falls back to a default when its key was never stored. Writers use apply, so the write reaches
 * disk in the background while later reads in the same process already see it. getScreenMetrics
 * builds on getScreenSize, which reads what saveLocation stored, so those three share the screen
 * keys.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * The lock screen's stored settings, all in the "sharedpreferences" file: lock flag, passcode,
 * notification centre, touch-bar size and colour, wallpaper source and the measured screen.
 */
public final class LockPrefs {
    private LockPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    public static boolean isLockEnabled(Context context) {
        return prefs(context).getBoolean("ena_lock", false);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("ena_lock", enabled).apply();
    }

    /**
     * Never null: "" means no passcode is set.
     */
    public static String getPassword(Context context) {
        return prefs(context).getString("pass_code", "");
    }

    public static void setPasscode(Context context, String passcode) {
        prefs(context).edit().putString("pass_code", passcode).apply();
    }

    public static boolean isOverlayEnabled(Context context) {
        return prefs(context).getBoolean("ena_notification", false);
    }

    /**
     * {width, height, ARGB colour} of the touch bar, as SizePanel stores them. The defaults sit in
     * the middle of SizePanel's ranges.
     */
    public static int[] getTouchBarConfig(Context context) {
        // The defaults scale with the display width of the current orientation. On a 1080 px wide
        // screen the bar defaults to 43 + 243 = 286 px wide and 43 + 32 = 75 px high, since
        // integer division drops the fractions.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        SharedPreferences prefs = prefs(context);
        return new int[]{
                prefs.getInt("width_notification", width / 25 + width * 45 / 200),
                prefs.getInt("height_notification", width / 25 + width * 3 / 100),
                prefs.getInt("color_notification", Color.parseColor("#90afd8f7"))};
    }

    /**
     * 1 shows the system wallpaper (the default), 3 the gallery image.
     */
    public static int getWallpaperMode(Context context) {
        return prefs(context).getInt("wallpaper_ct", 1);
    }

    /**
     * Stores the non-zero entries of {width, height, top offset}; each screen passes 0 for what it
     * does not measure.
     */
    public static void saveLocation(int[] location, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        String[] keys = {"screen_width", "screen_height", "screen_top"};
        // Zero is the skip marker, so a measurement of 0 is never stored and the previous value
        // stays. The array needs at least three entries, or the indexing throws.
        for (int i = 0; i < keys.length; i++) {
            if (location[i] != 0) {
                editor.putInt(keys[i], location[i]);
            }
        }
        editor.apply();
    }

    /**
     * {width, height} in portrait order: the saved size, else the display's.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SharedPreferences prefs = prefs(context);
        // Taking min and max of the display dimensions gives portrait order whatever the rotation,
        // so a 2400x1080 landscape display yields {1080, 2400}. Each saved value overrides its own
        // default independently.
        return new int[]{
                prefs.getInt("screen_width", Math.min(metrics.widthPixels, metrics.heightPixels)),
                prefs.getInt("screen_height", Math.max(metrics.widthPixels, metrics.heightPixels))};
    }

    /**
     * {width, height, top offset}: the screen size and the saved window offset of the content.
     */
    public static int[] getScreenMetrics(Context context) {
        int[] size = getScreenSize(context);
        // The top offset stays 0 until some screen saves a non-zero one.
        return new int[]{size[0], size[1], prefs(context).getInt("screen_top", 0)};
    }
}
