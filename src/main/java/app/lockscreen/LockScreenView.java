/*
 * Builds the lock screen as stacked layers and runs the swipe-to-unlock and passcode flow. The
 * constructor adds children in draw order: blurred wallpaper, wallpaper and dim overlay, then
 * clock, notification scroller, swipe hint, camera and flash buttons, the full-screen passcode
 * panel, and the status bar on top. Swipes on the hint go to gestureCallback. With a passcode set
 * and passPending true, dragging cross-fades the controls into the passcode panel; otherwise the
 * whole view slides up, and a completed swipe hides lockOverlay. handleAction records a camera or
 * notification request in pendingAction, and the passcode listener runs it after a match, clears
 * passPending and calls onSwipeUp again, which then unlocks. lockPassActive decides whether the
 * wallpaper layers slide or fade during these moves.
 */
package app.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.lanravik.ilock.lockios.R;

import app.notice.DecayingSineInterpolator;
import app.notice.LockClockView;
import app.notice.NotificationCard;
import app.notice.NotificationListBuilder;
import app.notice.PasscodeListener;
import app.notice.PasscodeView;
import app.notice.StatusBarView;
import app.notice.SwipeDismissTouchListener;
import app.notice.SwipeHintView;

import app.lock.ui.BatteryView;
import app.lock.ui.StrengthBarsView;
import app.lock.ui.TouchControlScrollView;

import app.util.FlashController;
import app.util.ImageShareHelper;
import app.util.ImageUtils;
import app.util.LockPrefs;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import notifications.NotificationItem;

import signal.CellSignal;

import wallpaper.LockScreenOverlay;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The main lock screen overlay.
 */
public final class LockScreenView extends RelativeLayout {

    // ── Child views ───────────────────────────────────────────────────────────
    public final ImageView blurBackground;   // Blurred wallpaper
    public final ImageView background;       // Main wallpaper
    public final View dimOverlay;        // Dimming overlay
    public final TouchControlScrollView scrollContainer; // Scrollable notification area
    /**
     * Placed inside scrollContainer; setScreenEnabled updates its header clock and card times, and
     * both setScreenEnabled and the unlock end action collapse its cards and scroll it to the top.
     */
    public final NotificationContainer notificationView;
    /**
     * Its SwipeDismissTouchListener reports drags and releases to gestureCallback, which runs the
     * whole unlock gesture.
     */
    public final SwipeHintView swipeHint;
    public final LockClockView clockView;    // Clock view
    public final ImageView cameraButton;     // Camera shortcut
    public final ImageView flashButton;      // Flashlight shortcut
    public final PasscodeView passInput;   // Password entry panel
    public final StatusBarView statusBar;    // Top status bar

    // ── State ─────────────────────────────────────────────────────────────────
    /** Current lock pass string (empty = no pass). */
    public String passCode = "";
    /** True when a password is set and still locked. */
    public boolean passPending;
    /** Lock-pass mode, set through setLockPass. */
    public boolean lockPassActive;
    /** Pending action to execute after password is entered. */
    public int pendingAction;
    /**
     * Notification handed to lockOverlay when ACTION_NOTIFICATION runs; it must be set before
     * handleAction(ACTION_NOTIFICATION), and it is set back to null after use or when the passcode
     * panel is cancelled.
     */
    public NotificationItem pendingItem;
    /**
     * Used directly when a full swipe finishes and when a notification is opened, so it must be
     * assigned before either can happen; its service is also the context for the unlock broadcast.
     */
    public LockScreenOverlay lockOverlay;
    /**
     * Stored by setFlashlightProvider, which also styles flashButton from the provider's enabled
     * flag.
     */
    public FlashController flashlightProvider;

    /**
     * Taken from the application context; refreshStatus uses it to choose between the Wi-Fi icon
     * and the mobile network label.
     */
    public final WifiManager wifiManager;


    /** Action constants */
    public static final int ACTION_NONE = 0;
    /**
     * Values for pendingAction; ACTION_NONE means nothing waits for the passcode.
     */
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_NOTIFICATION = 2;

    /**
     * Forwards the expected passcode length to the panel; the constructor calls it with the stored
     * password's length.
     */
    public void setPassSize(int passSize) {
        passInput.setPassSize(passSize);
    }



    public LockScreenView(Context context) {
        super(context);
        wifiManager = (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        setBackgroundColor(Color.BLACK);
        setPadding(0, 1, 0, 1);

        // ── Blur background ───────────────────────────────────────────────────
        blurBackground = new ImageView(context);
        blurBackground.setImageResource(R.drawable.im_bg_def);
        blurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children added first draw underneath, so this blurred copy sits behind the wallpaper and
        // shows through when the wallpaper fades out.
        addView(blurBackground, -1, -1);

        // ── Wallpaper ─────────────────────────────────────────────────────────
        background = new ImageView(context);
        background.setImageResource(R.drawable.im_bg_def);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, -1, -1);

        // ── Dimming overlay ───────────────────────────────────────────────────
        dimOverlay = new View(context);
        // The dim alpha rests at 0.3; setLockPass, showLayers and updateSwipeProgress return it to
        // that value, and in lock-pass mode the swipe raises it.
        dimOverlay.setBackgroundColor(Color.parseColor("#50000000"));
        dimOverlay.setAlpha(0.3f);
        addView(dimOverlay, -1, -1);

        // ── Touch handling for the whole view ─────────────────────────────────
        setOnTouchListener(TouchBlocker.INSTANCE);

        // ── Notification list ──────────────────────────────────────────────────
        scrollContainer = new TouchControlScrollView(context);
        // The id is needed because the clock's START_OF rule refers to it; RelativeLayout resolves
        // that rule at layout time, so adding the clock before the scroller still works.
        scrollContainer.setId(1233333);
        scrollContainer.setVerticalScrollBarEnabled(false);
        scrollContainer.setFillViewport(true);
        // The decorator hooks itself onto the scroll view when constructed, so no reference is
        // kept.
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollContainer));
        notificationView = new NotificationContainer(context);
        scrollContainer.addView(notificationView, -1, -1);

        // ── Swipe-up hint view ────────────────────────────────────────────────
        swipeHint = new SwipeHintView(context);
        swipeHint.setId(1222);
        // gestureCallback is a field initializer, which runs right after super(), so it is already
        // assigned here although it is declared below the constructor.
        swipeHint.setOnTouchListener(
                new SwipeDismissTouchListener(context, gestureCallback));

        // All sizes below are percentages of the smaller screen side. With px 1080 the clock
        // margin is 86, the button size 140, the column inset 129, the camera padding 39 and the
        // flash padding 34.
        int px = ImageUtils.getMinScreenDimension(getContext());

        // ── Clock view ────────────────────────────────────────────────────────
        clockView = new LockClockView(context);
        // Starts GONE (8); the swipe handlers and setScreenEnabled only change its alpha.
        clockView.setVisibility(8);
        RelativeLayout.LayoutParams clockParams =
                new RelativeLayout.LayoutParams(-1, -2);
        int clockMarginTop = (px * 8) / 100;
        clockParams.setMargins(0, clockMarginTop, 0, 0);
        // 16 is START_OF, placing the clock before the notification scroller's start edge.
        clockParams.addRule(16, scrollContainer.getId());
        addView(clockView, clockParams);

        // ── Camera button ──────────────────────────────────────────────────────
        int cameraPadding = (int) ((px * 3.7f) / 100.0f);
        cameraButton = new ImageView(context);
        cameraButton.setBackgroundResource(R.drawable.sel_im_lock);
        cameraButton.setPadding(cameraPadding, cameraPadding, cameraPadding, cameraPadding);
        cameraButton.setImageResource(R.drawable.ic_camera_while);

        // ── Flash button ──────────────────────────────────────────────────────
        int flashPadding = (int) ((px * 3.2f) / 100.0f);
        flashButton = new ImageView(context);
        flashButton.setBackgroundResource(R.drawable.sel_im_lock);
        flashButton.setPadding(flashPadding, flashPadding, flashPadding, flashPadding);
        flashButton.setImageResource(R.drawable.ic_flash);

        // ── Set long-click handlers ───────────────────────────────────────────
        cameraButton.setOnLongClickListener(new CameraLongClickListener(this));
        flashButton.setOnLongClickListener(new FlashLongClickListener(this));

        // ── Password input ────────────────────────────────────────────────────
        passInput = new PasscodeView(context);
        // Sizes the panel from the stored password, while matching below compares against the
        // passCode field.
        setPassSize(LockPrefs.getPassword(context).length());
        // Hidden and transparent until onDrag, with a pending passcode, makes it visible and fades
        // it in.
        passInput.setVisibility(8);
        passInput.setAlpha(0.0f);
        PasscodeListener passwordChecker = new PasscodeListener() {

            @Override
            public void onPassEntered(String enteredPass) {
                // On a match, passPending is cleared before onSwipeUp is called, so that call
                // takes the unlock branch instead of showing the panel again.
                if (enteredPass.equals(passCode)) {
                    passPending = false;
                    setLockPass(false);
                    // ACTION_NONE or any other value goes straight to the unlock below.
                    switch (pendingAction) {
                        case ACTION_CAMERA:
                            // openCamera itself resets pendingAction to ACTION_NONE.
                            openCamera();
                            break;
                        case ACTION_NOTIFICATION:
                            pendingAction = ACTION_NONE;
                            // pendingItem is handed over before being cleared; lockOverlay must be
                            // set.
                            lockOverlay.openNotification(pendingItem);
                            pendingItem = null;
                            break;
                    }
                    gestureCallback.onSwipeUp();
                    return;
                }
                // Wrong pass: shake the entry views
                PasscodeView passView = passInput;
                ImageShareHelper.vibrate(passView.getContext());
                DecayingSineInterpolator interpolator = DecayingSineInterpolator.INSTANCE;
                passView.titleText.animate().xBy(-50.0f).setInterpolator(interpolator)
                        .setDuration(450L).start();
                passView.passDots.animate().xBy(-50.0f).setInterpolator(interpolator)
                        .setDuration(450L).withEndAction(new PasscodeResetAction(4, passView)).start();
            }

            @Override
            public void onCancel() {
                // Cancelling the panel snaps the screen back through gestureCallback.onCancel,
                // then drops any waiting action so that a later correct pass does not run it.
                SwipeDismissTouchListener.SwipeCallback cb = gestureCallback;
                cb.onCancel();
                pendingAction = ACTION_NONE;
                if (pendingItem != null) {
                    pendingItem = null;
                }
            }
        };
        passInput.setViewPassResult(passwordChecker);


        // ── Layout sizing ──────────────────────────────────────────────────────
        int buttonSize = (int) ((px * 13.0f) / 100.0f);
        int colInset = (int) ((px * 12.0f) / 100.0f);

        // Scroll container: aligned to the end
        RelativeLayout.LayoutParams scrollParams =
                new RelativeLayout.LayoutParams(px, -1);
        // 21 is ALIGN_PARENT_END; because px is the shorter screen side, the list fills the width
        // in portrait and hugs the end edge in landscape.
        scrollParams.addRule(21);
        addView(scrollContainer, scrollParams);

        // Swipe hint: aligned to the bottom
        RelativeLayout.LayoutParams swipeHintParams =
                new RelativeLayout.LayoutParams(-1, (px * 2) / 10);
        swipeHintParams.addRule(12); // align to bottom
        // The hint is 20% of px tall, for example 216 for px 1080, and is drawn above the bottom
        // of the list.
        addView(swipeHint, swipeHintParams);

        // Camera button: bottom-end
        RelativeLayout.LayoutParams cameraParams =
                new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // 12 is ALIGN_PARENT_BOTTOM and 21 is ALIGN_PARENT_END.
        cameraParams.addRule(12);
        cameraParams.addRule(21);
        cameraParams.setMargins(0, 0, colInset, buttonSize);
        addView(cameraButton, cameraParams);

        // Flash button: bottom-left
        RelativeLayout.LayoutParams flashParams =
                new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        flashParams.addRule(12);
        // With no end rule this sits at the start edge, mirroring the camera button through
        // colInset.
        flashParams.setMargins(colInset, 0, 0, buttonSize);
        addView(flashButton, flashParams);

        // Password panel overlays entire screen
        addView(passInput, -1, -1);

        // Status bar: as tall as the clock's top margin
        statusBar = new StatusBarView(context);
        // Its height reuses clockMarginTop, so the clock begins right at the bar's bottom edge.
        addView(statusBar, -1, clockMarginTop);
    }

    // ── Swipe gesture callbacks ───────────────────────────────────────────────
    public final SwipeDismissTouchListener.SwipeCallback gestureCallback =
            new SwipeDismissTouchListener.SwipeCallback() {

                /** Swipe released before full — snap back to locked state. */
                @Override
                public void onCancel() {
                    // The hint restart is posted only when state is not already 1, so repeated
                    // cancels queue it once; it starts after 1700ms.
                    if (passPending) {
                        SwipeHintView hint = swipeHint;
                        if (hint.state != 1) {
                            hint.state = 1;
                            hint.handler.postDelayed(hint.animationRunnable, 1700L);
                        }
                    }
                    // 3846 combines the immersive, full-screen and hidden-navigation system UI
                    // flags, and they are re-applied whenever the gesture snaps back.
                    setSystemUiVisibility(3846);
                    // Reverses what onSwipeUp's passcode branch did, over 400 ms instead of 300.
                    if (!passCode.isEmpty() && passPending) {
                        // Fade buttons, notifications and clock back in, fade out pass input
                        flashButton.animate().alpha(1.0f).setDuration(400).start();
                        cameraButton.animate().alpha(1.0f).setDuration(400).start();
                        notificationView.animate().alpha(1.0f).setDuration(400).start();
                        clockView.animate().alpha(1.0f).setDuration(400).start();
                        passInput.animate().alpha(0.0f).setDuration(400)
                                .withEndAction(new Runnable() {
                                    public void run() {
                                        passInput.setVisibility(8);
                                    }
                                }).start();
                    } else {
                        // No password — snap view back to initial position
                        animate().translationY(0.0f).setDuration(400).start();
                    }
                    // Runs in both branches and returns the wallpaper layers to their rest
                    // position.
                    showLayers();
                }

                /** Swipe in progress — track finger position. */
                @Override
                public void onDrag(float dy) {
                    // Any drag hides the hint, but only upward movement (negative dy) changes the
                    // screen.
                    swipeHint.hide();
                    if (dy < 0) {
                        if (!passCode.isEmpty() && passPending) {
                            // Password flow: fade out bottom buttons, fade in pass input
                            float raw = 1.0f - (Math.abs(dy) * 4.0f) / getHeight();
                            // Controls fade four times faster than the drag. With a height of
                            // 2000, dy -250 gives controls 0.5 and panel 0.5, and dy -500 or
                            // beyond hides the controls completely.
                            float alpha = raw < 0 ? 0 : raw > 1 ? 1 : raw;
                            flashButton.setAlpha(alpha);
                            cameraButton.setAlpha(alpha);
                            notificationView.setAlpha(alpha);
                            clockView.setAlpha(alpha);
                            // The first upward drag makes the panel VISIBLE (0); cancel or unlock
                            // set it back to GONE.
                            if (passInput.getVisibility() == 8) {
                                passInput.setVisibility(0);
                            }
                            passInput.setAlpha(1.0f - alpha);
                        } else {
                            // No password — slide the whole view up
                            setTranslationY(dy);
                        }
                        // Called in both branches; in the slide branch it repeats the translation
                        // and also moves the wallpapers.
                        updateSwipeProgress(dy);
                    }
                }

                /** Swipe completed — unlock / transition. */
                @Override
                public void onSwipeUp() {
                    // Same test as onDrag: a non-empty passCode with passPending shows the
                    // passcode panel, and anything else unlocks.
                    if (!passCode.isEmpty() && passPending) {
                        // Show password input
                        setSystemUiVisibility(3846);
                        flashButton.animate().alpha(0.0f).setDuration(300).start();
                        cameraButton.animate().alpha(0.0f).setDuration(300).start();
                        notificationView.animate().alpha(0.0f).setDuration(300).start();
                        clockView.animate().alpha(0.0f).setDuration(300).start();
                        passInput.animate().alpha(1.0f).setDuration(300).start();
                    } else {
                        // Unlock: slide view off top
                        animate().translationY(-getHeight())
                                .setDuration(400)
                                .withEndAction(new Runnable() {
                                    public void run() {
                                        // hide() and the local broadcast both need lockOverlay and
                                        // its service to be set.
                                        lockOverlay.hide();
                                        // Announces the unlock to local receivers, using the
                                        // overlay's service as context.
                                        LocalBroadcastManager.getInstance(lockOverlay.service)
                                                .sendBroadcast(new Intent("com.lanravik.ilock.lockios.anim_lock"));
                                        // Prepares the next showing: collapse cards, scroll to the
                                        // top, and restore the passcode panel and control alphas
                                        // if the panel was shown.
                                        notificationView.refreshItems();
                                        // 33 is FOCUS_UP, so the list returns to its top.
                                        scrollContainer.fullScroll(33);
                                        PasscodeView passView = passInput;
                                        if (passView.getVisibility() == 0) {
                                            passView.reset();
                                            passView.setAlpha(0.0f);
                                            passView.setVisibility(8);
                                            notificationView.setAlpha(1.0f);
                                            clockView.setAlpha(1.0f);
                                            flashButton.setAlpha(1.0f);
                                            cameraButton.setAlpha(1.0f);
                                        }
                                    }
                                }).start();
                    }
                    // Runs in both branches, so the wallpaper also slides or fades while the
                    // passcode panel appears.
                    hideLayers();
                }

                /** Swipe down — treat like cancel. */
                @Override
                public void onSwipeDown() {
                    // A downward swipe gets the same snap-back as an incomplete one.
                    onCancel();
                }

                /** Gesture aborted (e.g. interrupted). */
                @Override
                public void onGestureAborted() {
                    // An aborted gesture completes like a full swipe rather than snapping back.
                    onSwipeUp();
                }
            };

    // ── Public API ────────────────────────────────────────────────────────────

    public NotificationContainer getViewNotification() {
        return notificationView;
    }

    public final void setScreenEnabled(boolean bActive) {
        // The hint's screen flag is on only when the screen is active and a passcode is still
        // pending.
        boolean hintActive = bActive && passPending;
        swipeHint.setScreen(hintActive);

        // When inactive, the method drops the passcode panel, restores every control alpha,
        // collapses the cards and scrolls the list to its top.
        if (!bActive) {
            View passView = this.passInput;
            NotificationContainer cardContainer = this.notificationView;
            if (passView.getVisibility() == 0) {
                passView.setAlpha(0.0f);
                passView.setVisibility(8);
            }
            cardContainer.setAlpha(1.0f);
            clockView.setAlpha(1.0f);
            flashButton.setAlpha(1.0f);
            cameraButton.setAlpha(1.0f);
            cardContainer.refreshItems();
            scrollContainer.fullScroll(33);
            return;
        }

        // When active, the method refreshes the date on the main clock and on the list's header
        // clock, then updates the time of every card in every group.
        LockClockView lockClockView = this.clockView;
        String format = ImageUtils.formatDate(lockClockView.getContext(), System.currentTimeMillis());
        lockClockView.dateText.setText(format);
        LockClockView timeView = this.notificationView.headerClock;
        String headerDate = ImageUtils.formatDate(timeView.getContext(), System.currentTimeMillis());
        timeView.dateText.setText(headerDate);

        ArrayList<NotificationListBuilder> groupList = this.notificationView.groups;
        for (NotificationListBuilder group : groupList) {
            for (NotificationCard activeCard : group.itemViews) {
                activeCard.updateTime();
            }
        }
    }


    /**
     * The three setBg overloads set only the wallpaper layer, from a resource, a URL or a
     * drawable; setBgBlur sets blurBackground separately.
     */
    public void setBg(int resId) {
        background.setImageResource(resId);
    }

    public void setBg(String url) {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        }
        // Glide loads the URL asynchronously into background through a request manager tied to
        // this context.
        Glide.get(context).getRequestManagerRetriever().get(context).load(url).into(background);
    }

    public void setBgBlur(Bitmap bgBlur) {
        blurBackground.setImageBitmap(bgBlur);
    }

    public void setBg(Drawable drawable) {
        background.setImageDrawable(drawable);
    }

    /** Shows the flash button in the provider's on or off state. */
    public void setFlashlightProvider(FlashController provider) {
        flashlightProvider = provider;
        // The provider must be non-null; the button style reflects its enabled flag at the time of
        // this call.
        boolean on = provider.enabled;
        ImageView button = flashButton;
        int iconRes;
        if (on) {
            button.setBackgroundResource(R.drawable.sel_flash_on);
            iconRes = R.drawable.ic_flash_black;
        } else {
            button.setBackgroundResource(R.drawable.sel_im_lock);
            iconRes = R.drawable.ic_flash;
        }
        button.setImageResource(iconRes);
    }

    /** Sets lock-pass mode and resets the background layers. */
    public void setLockPass(boolean active) {
        // Besides storing the mode, it snaps the wallpaper layers straight to their rest values
        // (alpha 1, no offset, dim 0.3) and passes the mode to the list and the clock.
        lockPassActive = active;
        background.setAlpha(1.0f);
        background.setTranslationY(0.0f);
        blurBackground.setTranslationY(0.0f);
        dimOverlay.setAlpha(0.3f);
        notificationView.setLockStatus(active);
        clockView.setLockStatus(active);
    }

    /**
     * Opens the still-image camera.
     */
    public final void openCamera() {
        // Cleared first so the passcode listener's camera case leaves no action pending.
        pendingAction = ACTION_NONE;
        Context ctx = getContext();
        // Any failure to start the camera activity, such as no handler for the action, shows a
        // short toast instead of propagating.
        try {
            Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, R.string.cancel_not_open, Toast.LENGTH_SHORT).show();
        }
    }

    /** Refresh battery, signal, and WiFi indicators in the status bar. */
    public final void refreshStatus() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false;
        try {
            // Looks up the connectivity manager's own class and calls its declared
            // getMobileDataEnabled reflectively; any failure leaves mobileDataEnabled false.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method m = cmClass.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            mobileDataEnabled = (Boolean) m.invoke(cm);
        } catch (Exception ignored) {}

        boolean wifiEnabled = wifiManager.isWifiEnabled();

        // Battery state
        Intent batteryIntent =
                getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // A registerReceiver call with a null receiver returns the last battery intent without
        // registering anything; if there is none, the defaults stay (not charging, 100%).
        boolean charging = false;
        int batteryPct = 100;
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra("status", -1);
            // Status 2 is charging and 5 is full; both count as charging.
            charging = (status == 2) || (status == 5);
            // level*100 is computed in int and then divided by scale, so level 45 with scale 100
            // gives 45.
            batteryPct = (int) ((float) (batteryIntent.getIntExtra("level", -1) * 100) /
                    batteryIntent.getIntExtra("scale", -1));
        }

        // Operator name
        StatusBarView bar = this.statusBar;
        String networkOperatorName = ((TelephonyManager) bar.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        TextView operatorView = bar.operatorLabel;
        // A null or empty operator name clears the label; the network type may be appended below.
        if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
            operatorView.setText(networkOperatorName);
        } else {
            operatorView.setText("");
        }

        // Signal level and type of up to two registered cells
        Context context = bar.getContext();
        // Two slots hold up to two registered cells; slot 1 decides whether the second bar set
        // appears.
        CellSignal[] signals = {new CellSignal(), new CellSignal()};
        // 0 is PERMISSION_GRANTED; without fine location the slots stay as constructed.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
                // A null list or any thrown exception ends the scan and keeps whatever slots were
                // already filled.
                Iterator<CellInfo> iterator = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    CellInfo info = iterator.next();
                    // Unregistered cells are skipped and do not use a slot.
                    if (info.isRegistered()) {
                        // Type codes 1 to 6 stand for GSM, CDMA, LTE, WCDMA, TD-SCDMA and NR; the
                        // label switch below maps them back.
                        if (info instanceof CellInfoGsm) {
                            signals[index].level = ((CellInfoGsm) info).getCellSignalStrength().getLevel();
                            signals[index].type = 1;
                        } else if (info instanceof CellInfoCdma) {
                            signals[index].level = ((CellInfoCdma) info).getCellSignalStrength().getLevel();
                            signals[index].type = 2;
                        } else if (info instanceof CellInfoLte) {
                            signals[index].level = ((CellInfoLte) info).getCellSignalStrength().getLevel();
                            signals[index].type = 3;
                        } else if (info instanceof CellInfoWcdma) {
                            signals[index].level = ((CellInfoWcdma) info).getCellSignalStrength().getLevel();
                            signals[index].type = 4;
                        } else if (Build.VERSION.SDK_INT >= 29) {
                            if (info instanceof CellInfoTdscdma) {
                                signals[index].level = ((CellInfoTdscdma) info).getCellSignalStrength().getLevel();
                                signals[index].type = 5;
                            } else if (info instanceof CellInfoNr) {
                                signals[index].level = ((CellInfoNr) info).getCellSignalStrength().getLevel();
                                signals[index].type = 6;
                            }
                        }
                        // A registered cell of an unlisted class still takes a slot and leaves its
                        // values as constructed; the scan stops after two.
                        if (++index >= 2) {
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}
        }

        // The second bars are hidden when no second cell reported a level.
        StrengthBarsView secondBars = bar.secondSignalIcon;
        if (signals[1].level == -1) {
            secondBars.setVisibility(8);
        } else {
            secondBars.setVisibility(0);
            secondBars.setStatus(signals[1].level);
        }
        // The first bars always receive slot 0's level, even when no cell was read.
        bar.signalIcon.setStatus(signals[0].level);

        ImageView wifiIcon = bar.wifiIcon;
        // This checks whether the Wi-Fi radio is enabled, not whether a connection exists; when it
        // is, the network type is not appended.
        if (wifiEnabled) {
            wifiIcon.setVisibility(0);
        } else {
            wifiIcon.setVisibility(8);
            // With Wi-Fi off and mobile data on, the first cell's type is appended to the operator
            // label, for example the operator name followed by LTE.
            if (mobileDataEnabled) {
                String networkType;
                switch (signals[0].type) {
                    case 0:
                        networkType = null;
                        break;
                    case 1:
                        networkType = "GSM";
                        break;
                    case 2:
                        networkType = "CDMA";
                        break;
                    case 3:
                        networkType = "LTE";
                        break;
                    case 4:
                        networkType = "WCDMA";
                        break;
                    case 5:
                        networkType = "TD-SCDMA";
                        break;
                    // Type 6 and any other unexpected value both read as 5G, while type 0 adds
                    // nothing.
                    default:
                        networkType = "5G";
                        break;
                }
                if (networkType != null) {
                    if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
                        operatorView.setText(networkOperatorName + " " + networkType);
                    } else {
                        operatorView.setText(networkType);
                    }
                }
            }
        }

        // The battery's fields are written directly, so invalidate is needed to redraw it.
        BatteryView battery = bar.batteryView;
        battery.level = batteryPct;
        battery.charging = charging;
        battery.invalidate();
    }

    /**
     * Animates back to rest over 400 ms; the dim overlay is restored only in lock-pass mode, since
     * hideLayers changes it only in that mode.
     */
    public final void showLayers() {
        background.animate().translationY(0.0f).alpha(1.0f).setDuration(400).start();
        blurBackground.animate().translationY(0.0f).setDuration(400).start();
        if (lockPassActive) {
            dimOverlay.animate().alpha(0.3f).setDuration(400).start();
        }
    }

    public final void hideLayers() {
        // Without lock-pass, the wallpapers slide down by the view height and fade while the view
        // itself slides up. With lock-pass they stay put, the wallpaper fades and the dim overlay
        // turns fully opaque.
        if (!lockPassActive) {
            background.animate().translationY(getHeight()).alpha(0.0f).setDuration(400).start();
            blurBackground.animate().translationY(getHeight()).setDuration(400).start();
        } else {
            background.animate().alpha(0.0f).setDuration(400).start();
            dimOverlay.animate().alpha(1).setDuration(400).start();
        }
    }

    /**
     * In this class it is reached only from onDrag with upward (negative) dy.
     */
    public final void updateSwipeProgress(float dy) {
        // Moving the view by dy and both wallpapers by -dy keeps the wallpapers still on screen
        // while the content slides.
        if (!lockPassActive) {
            dimOverlay.setAlpha(0.3f);
            setTranslationY(dy);
            background.setTranslationY(-dy);
            blurBackground.setTranslationY(-dy);
        }

        // The wallpaper fades three times faster than the drag: with a height of 2000 and dy -400,
        // its alpha is 0.4.
        float a = (1.0f - (Math.abs(dy) * 3.0f) / getHeight());
        float alpha = (a < 0.0f) ? 0.0f : (a > 1.0f) ? 1.0f : a;
        background.setAlpha(alpha);

        if (lockPassActive) {
            // In lock-pass mode the dim overlay rises as the wallpaper fades, clamped to 0.3
            // through 1: a wallpaper alpha of 0.4 gives dim 0.6, and 0.9 gives 0.3.
            a = 1.0f - alpha;
            a = (a > 1.0f) ? 1.0f : (a < 0.3f) ? 0.3f : a;
            dimOverlay.setAlpha(a);
        }
    }

    /**
     * Runs an action; if locked by password, shows the pass panel first.
     */
    public final void handleAction(int action) {
        // Stored before branching so the passcode listener can run it after a match.
        pendingAction = action;
        boolean hasPass = !passCode.isEmpty();
        SwipeDismissTouchListener.SwipeCallback cb = gestureCallback;
        // With a pending passcode, a tiny onDrag(-1) makes the panel visible, and onSwipeUp below
        // fades it in; the action then waits for the pass.
        if (hasPass && passPending) {
            cb.onDrag(-1.0f);
        } else {
            // With no pending passcode the action runs now, and onSwipeUp below then unlocks the
            // screen.
            switch (action) {
                case ACTION_CAMERA:
                    openCamera();
                    break;
                case ACTION_NOTIFICATION:
                    pendingAction = ACTION_NONE;
                    // The caller must already have set pendingItem for this case.
                    lockOverlay.openNotification(pendingItem);
                    pendingItem = null;
                    break;
            }
        }
        // Called in both branches; its own test chooses between showing the panel and unlocking.
        cb.onSwipeUp();
    }
}
