/*
 * Static helpers with no shared state. Sizes come from the shorter screen side, icons fall back
 * from a cached drawable to the package manager, and folders fall back from external to internal
 * storage. The blur pair works on its own pixel arrays and is the only heavy step.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import notifications.AppEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen sizes, rounded backgrounds, app icons, wallpaper blur, folders and date labels shared by
 * the lock screen, the settings dialogs and the wallpaper screens.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The shorter side of the display in px, so sizes stay the same in both orientations.
     */
    public static int getMinScreenDimension(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080x2340 display gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // The drawable has only a fill colour and one radius, used for all four corners.
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Dialog background: the corner radius is 4% of the shorter screen side, 43 px at 1080.
     */
    public static Drawable createScreenRoundedDrawable(Context context, int color) {
        return createRoundedDrawable(color, getMinScreenDimension(context) * 4f / 100f);
    }

    /**
     * Shows the app's launcher icon, or the system default icon when the package is unknown. The
     * view's layout params give the size.
     */
    public static void loadIcon(ImageView view, AppEntry app, int size) {
        // A cached icon on the entry is used first, so the package manager is asked only when it
        // is null.
        Drawable icon = app.appIcon;
        if (icon == null) {
            PackageManager pm = view.getContext().getPackageManager();
            try {
                icon = pm.getApplicationIcon(app.appPackage);
            } catch (Exception e) {
                // Any failure, such as a package that is not installed, ends in the system's
                // default icon rather than an empty view.
                icon = pm.getDefaultActivityIcon();
            }
        }
        view.setImageDrawable(icon);
    }

    /**
     * Box-blurs a quarter-size copy three times in each direction; runs on a worker thread.
     */
    public static Bitmap blurBitmap(Bitmap source) {
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // The scaled copy is made a mutable ARGB_8888 bitmap so setPixels can write back into it;
        // 1080x1920 becomes 270x480.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is a twentieth of the shorter side and at least 1: a shorter side of 270
        // gives 13.
        int radius = Math.max(1, Math.min(w, h) / 20);
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows into buffer, then columns back into pixels, so pixels holds the
            // result after every pass. Three box passes come close to a Gaussian blur.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts only the pixels actually taken, so
                // the edges are not darkened: i 0 with radius 13 averages 14 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps the alpha positive, where >> would sign-extend an opaque pixel to
                    // a negative value.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged on its own and packed back, and the sums stay far below
                // int overflow.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public static String getExternalDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The folder that chosen wallpapers are copied to, created when missing.
     */
    public static String ensureWallpaperDir(Context context) {
        // This folder is always under internal storage, unlike the path from getExternalDataPath.
        File dir = new File(context.getFilesDir(), "wallpaper");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Weekday, month and day in the device locale, e.g. "Monday, June 3".
     */
    public static String formatDate(Context context, long time) {
        // The skeleton asks for weekday, month name and day, and the locale decides their order
        // and punctuation.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMd");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * m:ss, with a leading "-" for the time left: 135000 gives "2:15" or "-2:15".
     */
    public static String formatDuration(long millis, boolean remaining) {
        // Negative input clamps to 0 and seconds are truncated: 59999 gives 0:59.
        long seconds = Math.max(0, millis) / 1000;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%s%d:%02d", remaining ? "-" : "", seconds / 60, seconds % 60);
    }
}
