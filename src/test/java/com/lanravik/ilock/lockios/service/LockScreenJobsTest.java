/*
 * Runs each job of ServiceControl and its overlay end to end through LockDriver. Each test commits
 * preferences, calls connect, and then drives the service through system broadcasts, settings
 * commands, touches, a media session or accessibility events. It then asserts on the attached
 * windows and on the state of the lock-screen views. Looper time is advanced explicitly between
 * steps, so the idle lengths decide which animations and delayed work have run at each assertion.
 */
package com.lanravik.ilock.lockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.lock.settings.SettingsOptionsTest.drag;
import static com.lanravik.ilock.lockios.wallpaper.WallpaperHarness.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanravik.ilock.lockios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.PlaybackInfoBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.lockscreen.LockScreenView;
import app.notice.PasscodeView;
import app.notice.PlayerControlView;
import app.util.ImageUtils;
import wallpaper.LockScreenOverlay;

/** Issue 6: each job of the accessibility service and its overlay, from its start. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenJobsTest extends LockDriver {

    @Test
    public void connectBuildsOverlayLoadsWallpaperAndAsksForSync() throws Exception {
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").putBoolean("ena_notification", true).commit();
        // The listener exists and holds one active notification before connect, so there is
        // something to sync when the service comes up.
        listener();
        post("com.example.chat", 1, "Cid", "Hi", System.currentTimeMillis());
        connect();
        LockScreenView view = lockView();
        assertTrue("a stored passcode locks at once", windows().contains(view));
        assertTrue(view.passPending);
        assertTrue("probe attached", windows().contains(service.overlayView));
        // In this passcode-pending state the clock is expected hidden.
        assertEquals(View.GONE, view.clockView.getVisibility());
        // The blurred copy is not ready right after connect, so the test polls until it becomes a
        // BitmapDrawable.
        waitUntil(() -> view.blurBackground.getDrawable() instanceof BitmapDrawable);
        // With no wallpaper preference set, the background comes from the default resource.
        assertEquals(R.drawable.im_bg_def, shadowOf(view.background.getDrawable()).getCreatedFromResId());
        assertEquals("the listener's sync reached the lock screen", 1, view.notificationView.groups.size());
    }

    @Test
    public void screenOffLocksAndSwipeUpUnlocks() {
        // time_format false selects the 12-hour clock checked below.
        prefs.edit().putBoolean("ena_lock", true).putBoolean("time_format", false).commit();
        // A sticky broadcast stays available after it is sent, so it can be read at connect;
        // status 2 is BatteryManager.BATTERY_STATUS_CHARGING, and 45 of a scale of 100 gives level
        // 45.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100).putExtra("status", 2));
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        connect();
        LockScreenView view = lockView();
        // Without a passcode nothing locks at connect; only screen-off does.
        assertFalse(windows().contains(view));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(windows().contains(view));
        assertEquals("h:mm a", view.clockView.clock.getFormat12Hour().toString());
        assertEquals(ImageUtils.formatDate(app, System.currentTimeMillis()), view.clockView.dateText.getText().toString());
        assertEquals(45, view.statusBar.batteryView.level);
        assertTrue(view.statusBar.batteryView.charging);
        assertEquals(View.GONE, view.statusBar.wifiIcon.getVisibility());
        // A one-element array lets the listener count; each start of bounceAnimator is one bounce.
        int[] bounces = {0};
        view.swipeHint.bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bounces[0]++;
            }
        });
        broadcast(Intent.ACTION_SCREEN_ON);
        // One bounce has started 1300 ms after screen-on and a second by 3100 ms, so the hint
        // repeats while the lock screen shows.
        idle(1300);
        assertEquals("swipe hint runs", 1, bounces[0]);
        idle(1800);
        assertEquals("and repeats", 2, bounces[0]);
        // No passcode is stored, so an upward drag from 100 to -300 removes the lock screen
        // directly.
        swipe(view.swipeHint, 100, -300);
        assertFalse(windows().contains(view));
    }

    @Test
    public void passcodePadUnlocksOnlyOnTheRightCode() {
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").commit();
        connect();
        LockScreenView view = lockView();
        PasscodeView pad = view.passInput;
        broadcast(Intent.ACTION_SCREEN_OFF);
        swipe(view.swipeHint, 100, -300);
        // With a passcode, swiping up shows the pad fully opaque instead of unlocking.
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(1f, pad.getAlpha(), 0.01f);
        // A wrong code vibrates for 50 ms, and the entry is cleared once 600 ms have run, with the
        // lock still up.
        type(pad, "1111");
        assertEquals(50, shadowOf(service.getSystemService(Vibrator.class)).getMilliseconds());
        idle(600);
        assertEquals("cleared after the shake", 0, pad.entered.length());
        assertTrue(windows().contains(view));
        // Cancel hides the pad but leaves the lock screen attached.
        pad.cancelButton.performClick();
        idle(500);
        assertEquals(View.GONE, pad.getVisibility());
        assertTrue(windows().contains(view));
        swipe(view.swipeHint, 100, -300);
        // Only the stored code removes the lock screen and clears passPending.
        type(pad, "1234");
        idle(600);
        assertFalse(windows().contains(view));
        assertFalse(view.passPending);
    }

    @Test
    public void touchBarPullsDownNotificationCentre() {
        prefs.edit().putBoolean("ena_notification", true).putInt("width_notification", 120).putInt("height_notification", 20)
                .putInt("color_notification", 0xFF336699).commit();
        connect();
        LockScreenOverlay overlay = service.controller;
        // Command 9 attaches the touch bar with the stored width, height and colour.
        command(9);
        assertTrue(windows().contains(overlay.touchView));
        assertEquals(120, params(overlay.touchView).width);
        assertEquals(20, params(overlay.touchView).height);
        assertEquals(0xFF336699, overlay.touchView.paint.getColor());
        // After a width change, command 10 must reapply it to the attached bar, taking it from 120
        // to 200.
        prefs.edit().putInt("width_notification", 200).commit();
        command(10);
        assertEquals(200, params(overlay.touchView).width);
        // A downward drag from 5 to 400 on the bar pulls the lock screen in; it and both wallpaper
        // layers end untranslated, with the background opaque.
        swipe(overlay.touchView, 5, 400);
        LockScreenView view = overlay.notificationView;
        assertTrue(windows().contains(view));
        assertEquals(0f, view.getTranslationY(), 0.5f);
        assertEquals("wallpaper layers back in place", 0f, view.background.getTranslationY(), 0.5f);
        assertEquals(0f, view.blurBackground.getTranslationY(), 0.5f);
        assertEquals(1f, view.background.getAlpha(), 0.01f);
        // No passcode here, so an upward swipe dismisses it again.
        swipe(view.swipeHint, 100, -300);
        assertFalse(windows().contains(view));
    }

    @Test
    public void longPressTogglesTorchAndOpensCameraAfterPasscode() {
        // Camera 0 reports a flash, which is what lets the torch turn on.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", characteristics);
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").commit();
        connect();
        LockScreenView view = lockView();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Each long press flips the torch and swaps the icon: on shows ic_flash_black, off shows
        // ic_flash.
        view.flashButton.performLongClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_flash_black, shadowOf(view.flashButton.getDrawable()).getCreatedFromResId());
        view.flashButton.performLongClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_flash, shadowOf(view.flashButton.getDrawable()).getCreatedFromResId());

        // With a passcode set, the camera long press opens the pad first; the still-image camera
        // intent starts only after the right code, and the lock screen is removed with it.
        view.cameraButton.performLongClick();
        idle(400);
        assertNull("the pad comes first", shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, view.passInput.getVisibility());
        type(view.passInput, "1234");
        idle(600);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(windows().contains(view));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsCommandsReachTheOverlay() throws Exception {
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").commit();
        connect();
        LockScreenView view = lockView();
        LockScreenOverlay overlay = service.controller;
        List<Integer> asked = new ArrayList<>();
        // Records the data_service extra of each local broadcast on this action; -1 marks a
        // broadcast without it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked.add(intent.getIntExtra("data_service", -1));
            }
        }, new IntentFilter("com.lanravik.ilock.lockios.action_notification"));
        // Command 5 must send exactly one request, carrying data_service 3.
        command(5);
        assertEquals(List.of(3), asked);

        // Hidden first, so command 7 has to add the view again.
        overlay.hide();
        // Called directly, not through command, so no looper work runs between the start and the
        // first assertion on the position.
        service.onStartCommand(new Intent(app, ServiceControl.class).putExtra("data_id_notification", 7), 0, 1);
        assertTrue(windows().contains(view));
        // The preview starts one screen height above, at -screenHeight, and is at 0 after 500 ms.
        assertEquals("placed a screen above", -overlay.screenHeight, view.getTranslationY(), 0.5f);
        idle(500);
        assertEquals("preview slid in", 0f, view.getTranslationY(), 0.5f);

        // A six-digit code; command 8 must resize the pad to six digits and six dots.
        prefs.edit().putString("pass_code", "123456").commit();
        command(8);
        assertEquals(6, view.passInput.passSize);
        assertEquals(6, view.passInput.passDots.getChildCount());

        // The first blur must exist before it can be compared.
        waitUntil(() -> overlay.blurBitmap != null);
        Bitmap before = overlay.blurBitmap;
        File file = new File(app.getFilesDir(), "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // These keys point the wallpaper at the gallery file; READ_MEDIA_IMAGES is granted first
        // so the file may be read.
        prefs.edit().putInt("wallpaper_ct", 3).putString("wallpaper_gallery", file.getPath()).commit();
        command(16);
        // Command 16 reloads the wallpaper: the 400-pixel-wide file shows up as a new,
        // 100-pixel-wide blur bitmap.
        waitUntil(() -> ((BitmapDrawable) view.blurBackground.getDrawable()).getBitmap().getWidth() == 100);
        assertNotEquals(before, overlay.blurBitmap);
        // Bytes that are not an image must not break the reload; the blur goes back to the width
        // of the one seen before.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }
        command(16);
        waitUntil(() -> ((BitmapDrawable) view.blurBackground.getDrawable()).getBitmap().getWidth() == before.getWidth());

        // The default 24-hour format is HH:mm.
        assertEquals("HH:mm", view.clockView.clock.getFormat24Hour().toString());
        prefs.edit().putBoolean("time_format", false).commit();
        // With time_format false, command 17 puts h:mm a into the 24-hour format of both the main
        // clock and the header clock, so they show 12-hour time even where the system uses
        // 24-hour.
        command(17);
        assertEquals("h:mm a", view.clockView.clock.getFormat24Hour().toString());
        assertEquals("h:mm a", view.notificationView.headerClock.clock.getFormat24Hour().toString());
    }

    @Test
    public void mediaSessionDrivesThePlayerCard() throws InterruptedException {
        prefs.edit().putBoolean("ena_lock", true).commit();
        // The launcher label Music Player is what the card is expected to show as title for the
        // session's package.
        installLauncherApp("com.example.music", "Music Player");
        List<String> calls = new ArrayList<>();
        // the session's side: records each command that reaches it
        Object session = Proxy.newProxyInstance(ISessionController.class.getClassLoader(), new Class<?>[]{ISessionController.class},
                (proxy, method, args) -> {
                    // Only transport calls are recorded; a second argument is appended when
                    // present, so a seekTo entry carries the value the assertion below compares
                    // with the seek bar.
                    if (method.getName().matches("play|pause|next|previous|seekTo")) {
                        calls.add(method.getName() + (args.length > 1 ? " " + args[1] : ""));
                    }
                    Class<?> type = method.getReturnType();
                    // Primitive return types get their default, 0 or false, read from a fresh
                    // one-element array, because returning null for a primitive from a proxy
                    // throws; all other types get null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        // The token wraps the proxy, so commands sent through the controller reach the recorder
        // above.
        MediaController controller = new MediaController(app, new MediaSession.Token(Process.myUid(), (ISessionController) session));
        shadowOf(controller).setPackageName("com.example.music");
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").putLong(MediaMetadata.METADATA_KEY_DURATION, 200000)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)).build());
        // Playing at 65000 ms of 200000 ms: elapsed 65 s shows 1:05, and the remaining 135 s shows
        // -2:15.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 65000, 1f).build());
        // Volume 5 of a maximum 15 sets the volume bar to 5.
        shadowOf(controller).setPlaybackInfo(PlaybackInfoBuilder.newBuilder().setMaxVolume(15).setCurrentVolume(5).build());
        connect();
        // The controller is added after connect, and 1100 ms of looper time lets the card pick the
        // session up.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        idle(1100);
        PlayerControlView card = lockView().notificationView.playerCard;
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Song", card.subtitleView.getText().toString());
        assertEquals("Band", card.artistView.getText().toString());
        assertEquals("Music Player", card.titleView.getText().toString());
        assertEquals("1:05", card.elapsedView.getText().toString());
        assertEquals("-2:15", card.remainingView.getText().toString());
        assertEquals(5, card.volumeBar.getProgress());

        // The session is playing, so the play button sends pause.
        card.playButton.performClick();
        card.findViewById(994).performClick();
        card.findViewById(995).performClick();
        // The bars are laid out 200 wide so a drag has a width to map onto.
        card.seekBar.layout(0, 0, 200, 20);
        drag(card.seekBar, 100);
        idle(0);
        // The four calls arrive in this order; the seek value is whatever the drag set, which must
        // differ from the start at 65000.
        assertEquals(List.of("pause", "previous", "next", "seekTo " + card.seekBar.getProgress()), calls);
        assertNotEquals(65000, card.seekBar.getProgress());
        card.volumeBar.layout(0, 0, 200, 20);
        drag(card.volumeBar, 200);
        // Dragging the volume bar to 200, its full width, sets the music stream to its maximum of
        // 15.
        assertEquals(15, service.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        // a volume change reported on another thread reaches the bar on the main thread
        service.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Thread change = new Thread(() -> app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null));
        change.start();
        change.join();
        // After join the bar still shows 15, so nothing is applied on the notifying thread; only
        // running the main looper brings it to 3.
        assertEquals(15, card.volumeBar.getProgress());
        idle(0);
        assertEquals(3, card.volumeBar.getProgress());

        // The card holds exactly one callback on the controller, and destroying the session hides
        // the card.
        assertEquals(1, shadowOf(controller).getCallbacks().size());
        shadowOf(controller).executeOnSessionDestroyed();
        idle(0);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void dialerWindowStepsAsideFromThePad() {
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").commit();
        connect();
        // Windows of this package count as the default dialer's.
        shadowOf(service.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        LockScreenView view = lockView();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // While locked with a passcode, a window of the default dialer removes the lock screen,
        // and a window of any other package brings it back.
        service.onAccessibilityEvent(windowEvent("com.android.dialer"));
        assertFalse(windows().contains(view));
        service.onAccessibilityEvent(windowEvent("com.example.chat"));
        assertTrue(windows().contains(view));
    }

    /**
     * A bare TYPE_WINDOW_STATE_CHANGED event carrying only a package name; LockScreenRulesTest
     * uses it as well.
     */
    static AccessibilityEvent windowEvent(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        return event;
    }
}
