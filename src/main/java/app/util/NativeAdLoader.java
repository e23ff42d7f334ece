/*
 * The single method has an empty body: it adds nothing to the container and ignores the activity
 * and the large flag.
 */
package app.util;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Fills a settings block with a native ad. The app names no native ad unit (MyApp holds
 * interstitial, app-open and rewarded ids only), so there is no ad to load and the block stays
 * empty.
 */
public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void loadNativeAd(Activity activity, LinearLayout container, boolean large) {
    }
}
