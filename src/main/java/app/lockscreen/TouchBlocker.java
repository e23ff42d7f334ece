/*
 * One shared touch listener that swallows every event on any view it is set on.
 */
package app.lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch, so nothing reaches the windows under the lock screen.
 */
public final class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event, so it is never passed on.
        return true;
    }
}
