/*
 * Checks the side conditions the lock-screen jobs rest on, each test forcing one branch through
 * LockDriver. One test covers the touch hand-off between a slider and the scroll list, and another
 * the relative time labels on a card. Others check that the accessibility setting and the
 * listener's own package each act as a gate, and that missing hardware fails quietly. The rest
 * cover screen-off resetting an open pad, and the dialer rule when no passcode is stored.
 */
package com.lanravik.ilock.lockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;

import com.lanravik.ilock.lockios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.lock.ui.TouchControlScrollView;
import app.lockscreen.LockScreenView;
import app.notice.NotificationCard;
import app.notice.SeekBarView;
import notifications.NotificationItem;

/** The rules and branches the lock-screen jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenRulesTest extends LockDriver {

    @Test
    public void playerSliderHoldsTheListScrollWhileSliding() {
        connect();
        TouchControlScrollView scroll = lockView().scrollContainer;
        SeekBarView bar = lockView().notificationView.playerCard.volumeBar;
        // Laid out 210 by 25 so the down at (105, 10) lands inside the bar; the down must turn the
        // list's touch off and the up turn it back on.
        bar.layout(0, 0, 210, 25);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 105, 10, 0));
        assertFalse("the list does not scroll while sliding", scroll.touchEnabled);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 105, 10, 0));
        assertTrue(scroll.touchEnabled);
    }

    @Test
    public void cardTimeLabels() {
        // Built directly from app, without connect.
        NotificationCard card = new NotificationCard(app);
        card.item = new NotificationItem();
        long now = System.currentTimeMillis();
        // 10 s ago reads now, 3 h ago reads 3h ago, and 3 days ago falls back to weekday and time,
        // formatted as EEEE HH:mm in US English.
        card.item.time = now - 10000;
        card.updateTime();
        assertEquals("now", card.timeView.getText().toString());
        card.item.time = now - 3 * 3600000L;
        card.updateTime();
        assertEquals("3h ago", card.timeView.getText().toString());
        card.item.time = now - 3 * 86400000L;
        card.updateTime();
        Date then = new Date(card.item.time);
        assertEquals(new SimpleDateFormat("EEEE HH:mm", Locale.US).format(then), card.timeView.getText().toString());
    }

    @Test
    public void withoutTheAccessibilityServiceNothingLocksOrLists() {
        prefs.edit().putBoolean("ena_lock", true).putBoolean("ena_notification", true).commit();
        connect();
        // The setting is cleared after connect, so these assertions need the check to happen when
        // screen-off and the sync arrive, not only at connect.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(windows().contains(lockView()));
        listener();
        post("com.example.chat", 1, "Cid", "Hi", System.currentTimeMillis());
        // Even with a notification posted and the sync delivered through handOn, no group may
        // appear.
        listener.syncNotifications();
        handOn();
        assertEquals(0, lockView().notificationView.groups.size());
    }

    @Test
    public void listenerSendsNothingWhenOnlyItsOwnNotificationsAreActive() {
        prefs.edit().putBoolean("ena_notification", true).commit();
        listener();
        // The only active notification belongs to this app, so connecting the listener must start
        // no service.
        post(app.getPackageName(), 1, "Own", "skip", System.currentTimeMillis());
        listener.onListenerConnected();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cameraFailureToastsAndTorchWithoutFlashStaysOff() {
        // No camera is added, so there is no flash; the long press must leave the torch disabled
        // and the icon in its off state.
        prefs.edit().putBoolean("ena_lock", true).commit();
        connect();
        broadcast(Intent.ACTION_SCREEN_OFF);
        LockScreenView view = lockView();
        view.flashButton.performLongClick();
        assertFalse(service.flashlightProvider.enabled);
        assertEquals(R.drawable.ic_flash, shadowOf(view.flashButton.getDrawable()).getCreatedFromResId());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // and no camera app is installed, so the failure must end in the cancel_not_open toast.
        shadowOf(app).checkActivities(true);
        view.cameraButton.performLongClick();
        assertEquals(app.getString(R.string.cancel_not_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffPutsAnOpenPadAway() {
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").commit();
        connect();
        LockScreenView view = lockView();
        broadcast(Intent.ACTION_SCREEN_OFF);
        swipe(view.swipeHint, 100, -300);
        // Two digits typed, then screen-off: the pad is put away, the flash button and the
        // notifications return to full opacity, and the pass stays pending.
        type(view.passInput, "12");
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(View.GONE, view.passInput.getVisibility());
        assertEquals(1f, view.flashButton.getAlpha(), 0.01f);
        assertEquals(1f, view.notificationView.getAlpha(), 0.01f);
        assertTrue(view.passPending);
    }

    @Test
    public void dialerWindowIsIgnoredWithoutAPasscode() {
        // No pass_code is stored; unlike the passcode case in LockScreenJobsTest, a dialer window
        // leaves the lock screen up.
        prefs.edit().putBoolean("ena_lock", true).commit();
        connect();
        shadowOf(service.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        broadcast(Intent.ACTION_SCREEN_OFF);
        service.onAccessibilityEvent(LockScreenJobsTest.windowEvent("com.android.dialer"));
        assertTrue(windows().contains(lockView()));
    }
}
