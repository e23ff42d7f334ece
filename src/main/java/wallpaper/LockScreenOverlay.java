/*
 * Owns the two system-window parts of the lock screen: a small touch strip that receives swipes
 * and a full-screen lock view that slides over the screen. The constructor wires the lock view to
 * its listeners and player controls, sizes both windows, loads the wallpaper and adds the strip
 * when locking is enabled. Swipes on the strip reach SwipeListener, which moves the lock view and
 * calls show and hide. Background blur tasks write blurBitmap, and handler callbacks then apply
 * it.
 */
package wallpaper;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.lock.ui.TouchControlScrollView;
import app.lockscreen.LockScreenView;
import app.lockscreen.NotificationContainer;
import app.notice.PlayerControlView;
import app.notice.RippleView;
import app.notice.SwipeDismissTouchListener;
import app.util.LockPrefs;

import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.service.ServiceControl;

import notifications.NotificationItem;

public final class LockScreenOverlay
{
    /**
     * Written by a blur task on its worker thread and read by the handler callbacks; it stays null
     * until a blur succeeds.
     */
    public Bitmap blurBitmap;
    public final LockScreenView notificationView;
    public final RippleView touchView;
    /**
     * Used to park the lock view off screen and to turn drag distances into offsets.
     */
    public final int screenHeight;
    public final ServiceControl service;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams overlayParams;
    public final WindowManager.LayoutParams viewParams;
    public final SwipeListener swipeListener;
    /**
     * True while the lock view is added to the window manager, so show and hide never add or
     * remove it twice.
     */
    public boolean visible;
    /**
     * True once the touch strip is in the window; from then on updateLayout changes its layout
     * instead of only its params.
     */
    public boolean added;
    
    @SuppressLint({ "WrongConstant" })
    public LockScreenOverlay(final ServiceControl service, final ServiceControl.PlayerController controller) {
        this.swipeListener = new SwipeListener(this);
        this.service = service;
        // Index 0 is the width and index 1 the height, as the overlay sizing below uses them.
        final int[] screenSize = LockPrefs.getScreenSize(service);
        this.screenHeight = screenSize[1];
        (this.notificationView = new LockScreenView(service)).getViewNotification().setNotificationResult(new NotificationResultListener(this, service));
        final LockScreenView notificationView = this.notificationView;
        notificationView.lockOverlay = this;
        final NotificationContainer container = notificationView.notificationView;
        final TouchControlScrollView scrollContainer = notificationView.scrollContainer;
        container.scrollView = scrollContainer;
        final PlayerControlView playerView = container.playerCard;
        playerView.controller = controller;
        playerView.seekBar.setMyScrollView(scrollContainer);
        playerView.volumeBar.setMyScrollView(scrollContainer);
        // The lock view starts one screen height below its resting place, out of sight until a
        // swipe moves it.
        this.notificationView.setTranslationY((float)this.screenHeight);
        this.windowManager = (WindowManager)service.getSystemService("window");
        (this.touchView = new RippleView(service)).setOnTouchListener(new SwipeDismissTouchListener(service, this.swipeListener));
        this.viewParams = new WindowManager.LayoutParams();
        this.overlayParams = new WindowManager.LayoutParams();
        // Window type and flags depend on the API level; on older versions both windows share the
        // same values.
        if (Build.VERSION.SDK_INT >= 22) {
            this.viewParams.type = 2032;
            this.viewParams.flags = 808;
            this.overlayParams.type = 2032;
            this.overlayParams.flags = 1824;
        }
        else {
            this.viewParams.type = 2010;
            this.viewParams.flags = 201326600;
            this.overlayParams.type = 2010;
            this.overlayParams.flags = 201326600;
        }
        this.viewParams.format = -3;
        this.viewParams.gravity = 8388659;
        this.overlayParams.gravity = 8388659;
        this.overlayParams.format = -3;
        // The lock view covers the whole screen, while the strip's size comes from updateLayout.
        this.overlayParams.width = screenSize[0];
        this.overlayParams.height = screenSize[1];
        // Runs while added is still false, so it only copies the touch-bar size into viewParams
        // (and sets the strip color) before the strip is added.
        this.updateLayout();
        this.loadWallpaper();
        if (LockPrefs.isLockEnabled(service) && !this.added) {
            // added is set only once addView succeeds, so a failed add can be tried again; later
            // updateLayout calls go to updateViewLayout.
            try {
                this.windowManager.addView(this.touchView, this.viewParams);
                this.added = true;
            }
            catch (Exception ex) {
                // the touch area is simply not shown when the overlay cannot be added
            }
        }
    }
    
    /**
     * Reloads status and passcode into the lock view and, if the view is not showing, puts it at
     * rest and adds it at once.
     */
    public final void refresh() {
        final LockScreenView notificationView = this.notificationView;
        notificationView.refreshStatus();
        final String lockPass = notificationView.passCode = LockPrefs.getPassword(notificationView.getContext());
        notificationView.passPending = true;
        // An empty saved password turns the passcode lock off.
        notificationView.setLockPass(!lockPass.isEmpty());
        if (!this.visible) {
            notificationView.setTranslationY(0.0f);
            notificationView.updateSwipeProgress(0.0f);
            this.show();
        }
    }
    
    public final void updateLayout() {
        // Index 0 is the strip width, 1 its height and 2 its color.
        final int[] size = LockPrefs.getTouchBarConfig(this.service);
        this.touchView.setColor(size[2]);
        if (!this.added) {
            this.viewParams.width = size[0];
            this.viewParams.height = size[1];
            return;
        }
        final boolean heightChanged = this.viewParams.height != size[1];
        // Example: going from 200x40 to 200x60 updates the layout and restarts the strip
        // animation, going to 300x40 updates the layout only, and an unchanged size does nothing.
        if (this.viewParams.width == size[0] && !heightChanged) {
            return;
        }
        this.viewParams.width = size[0];
        this.viewParams.height = size[1];
        try {
            this.windowManager.updateViewLayout(this.touchView, this.viewParams);
            if (heightChanged) {
                final ValueAnimator animator = this.touchView.animator;
                // A running animation is cancelled first so that start replays it from the
                // beginning.
                if (animator.isRunning()) {
                    animator.cancel();
                }
                animator.start();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final void hide() {
        if (this.visible) {
            this.visible = false;
            this.notificationView.setVisibility(8);
            try {
                this.windowManager.removeView(this.notificationView);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final void show() {
        if (!this.visible) {
            this.visible = true;
            this.notificationView.setVisibility(0);
            try {
                this.windowManager.addView(this.notificationView, this.overlayParams);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final void loadWallpaper() {
        final int sdkInt = Build.VERSION.SDK_INT;
        Drawable drawable = null;
        final LockScreenView notificationView = this.notificationView;
        final Context context = this.service;
        // On API 33 and later the image permission is checked; without it, control falls through
        // to the default background below, as it does on older versions without storage access.
        if (sdkInt >= 33) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0) {
                final int wallpaperMode = LockPrefs.getWallpaperMode(context);
                // Any mode but 1 shows the saved gallery image at once, before its blur is ready.
                if (wallpaperMode != 1) {
                    final String string = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("wallpaper_gallery", "");
                    if (!string.isEmpty()) {
                        notificationView.setBg(string);
                    }
                }
                // The Handler is bound to the calling thread's looper, so the blur is applied on
                // that thread after the worker finishes.
                new Thread(new BlurWallpaperTask(this, wallpaperMode, null, new Handler(new ApplyBlurCallback(this)))).start();
                return;
            }
        }
        else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            final int wallpaperMode = LockPrefs.getWallpaperMode(context);
            if (wallpaperMode == 1) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    return;
                }
                // Mode 1 shows the system wallpaper and passes the same drawable to the task to be
                // blurred.
                drawable = WallpaperManager.getInstance(context).getDrawable();
                notificationView.setBg(drawable);
            }
            else {
                final String string = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("wallpaper_gallery", "");
                if (!string.isEmpty()) {
                    notificationView.setBg(string);
                }
            }
            new Thread(new BlurWallpaperTask(this, wallpaperMode, drawable, new Handler(new ApplyBlurCallback(this)))).start();
            return;
        }
        // without media access the bundled default background is used
        notificationView.setBg(R.drawable.im_bg_def);
        new Thread(new DefaultWallpaperBlurTask(this, new Handler(new BlurResultCallback(this)))).start();
    }
    
    public final void openNotification(final NotificationItem notificationItem) {
        // The lock view first slides away as on an upward swipe, then a local broadcast carries
        // the notification key together with the service code.
        this.swipeListener.onCancel();
        final Intent intent = new Intent("com.lanravik.ilock.lockios.action_notification");
        intent.putExtra("data_service", 60);
        intent.putExtra("data_pkg", notificationItem.key);
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
    }
}
