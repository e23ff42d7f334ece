/*
 * Turns gestures on the touch strip into motion of the overlay's lock view. Dragging pulls the
 * view down from above the screen, and a downward swipe or an aborted gesture settles it in place.
 * An upward swipe or a cancel slides it back up and hides it.
 */
package wallpaper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lockscreen.LockScreenView;
import app.notice.SwipeDismissTouchListener;
import app.util.ImageShareHelper;

public final class SwipeListener implements SwipeDismissTouchListener.SwipeCallback
{
    public final LockScreenOverlay owner;
    
    public SwipeListener(final LockScreenOverlay owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCancel() {
        final LockScreenOverlay owner = this.owner;
        // Slides the view one screen height above over 400 ms; only when that slide ends is it
        // hidden and the lock animation broadcast sent.
        owner.notificationView.animate().translationY((float)(-owner.screenHeight)).setDuration(400L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                final LockScreenOverlay owner = SwipeListener.this.owner;
                owner.hide();
                LocalBroadcastManager.getInstance(owner.service).sendBroadcast(new Intent("com.lanravik.ilock.lockios.anim_lock"));
                owner.hide();
            }
        }).start();
        // Input on the lock view is turned off right away, before the slide finishes.
        owner.notificationView.setScreenEnabled(false);
    }
    
    @Override
    public final void onDrag(final float distance) {
        final LockScreenOverlay owner = this.owner;
        // show adds the view on the first drag and does nothing while the view is already visible.
        owner.show();
        if (distance > 0.0f) {
            // Example: with screenHeight 2000, a drag of 500 gives -1500 and a drag of 2000 gives
            // 0, the resting place; drags of zero or less are ignored.
            final float swipeOffset = distance - owner.screenHeight;
            final LockScreenView notificationView = owner.notificationView;
            notificationView.setTranslationY(swipeOffset);
            notificationView.updateSwipeProgress(swipeOffset);
        }
    }
    
    @Override
    public final void onGestureAborted() {
        onSwipeDown();
    }
    
    @Override
    public final void onSwipeDown() {
        final LockScreenOverlay owner = this.owner;
        owner.notificationView.refreshStatus();
        final Context context = owner.service;
        // The vibration happens only when this preference is set, and the preference is off by
        // default.
        if (context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("vibration_notification", false)) {
            ImageShareHelper.vibrate(context);
        }
        final LockScreenView notificationView = owner.notificationView;
        notificationView.animate().translationY(0.0f).setDuration(400L).withEndAction(null).start();
        notificationView.setScreenEnabled(true);
        notificationView.showLayers();
    }
    
    /**
     * Preview from the settings: the view, placed a screen height above, settles in as on a pull.
     */
    public final void reset() {
        onSwipeDown();
    }

    @Override
    public final void onSwipeUp() {
        onCancel();
    }
}
