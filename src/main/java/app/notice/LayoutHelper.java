/*
 * Small helpers for building views in code. One adds a view and hands back fresh params for the
 * next view; the other joins two labelled ints into a string.
 */
package app.notice;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class LayoutHelper {
    /**
     * Adds the view with the given params and returns new params for the next view. The returned
     * params are not attached to anything.
     */
    public static RelativeLayout.LayoutParams addViewWithParams(PasscodeView search, ImageView view,
                                                                RelativeLayout.LayoutParams params,
                                                                int width, int height) {
        // The view keeps the given params, and the new object lets the caller size the next view
        // without changing this one.
        search.addView(view, params);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * totalLength only sizes the buffer; join(8, "a=", 1, ",b=", 2) gives "a=1,b=2".
     */
    public static String join(int totalLength, String separator1, int value1, String separator2,
                              int value2) {
        // A totalLength that is too small only makes the builder grow, while a negative one throws
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(totalLength);
        sb.append(separator1);
        sb.append(value1);
        sb.append(separator2);
        sb.append(value2);
        return sb.toString();
    }
}
