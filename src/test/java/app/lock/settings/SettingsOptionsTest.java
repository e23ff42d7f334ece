/*
 * Robolectric tests of the settings rows other than the lock itself. Most start with grantAll and
 * open() and drive the screen only through clicks, synthetic touches and the harness helpers.
 * Results are checked in three places: stored preference keys, the command ids sent to
 * ServiceControl, and the activities, dialogs and toasts the shadows record. commands() is called
 * right after open(), so the commands sent during setup do not count.
 */
package app.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanravik.ilock.lockios.wallpaper.WallpaperHarness.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.wallpaper.ActivityWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.lock.ui.SizePanel;
import app.notice.SeekBarView;
import dialogs.CompleteDialog;
import dialogs.ConfirmDialog;
import dialogs.PermissionDialog;

/**
 * Issue 5: notification options, preview, background, location and the other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsOptionsTest extends SettingsHarness {

    /**
     * Sends a down and an up at the same point, a tap rather than a move, which is enough for
     * views that act on the touch position; x is in the view's own coordinates and y is its
     * vertical middle.
     */
    public static void drag(View view, float x) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // idle(0) runs the work the touch posted without advancing the clock.
        idle(0);
    }

    @Test
    public void notificationCentreSwitchStoresAndTellsTheService() {
        grantAll();
        ActivityLockScreen activity = open();
        // Drains the commands sent while opening, so the check below sees only the toggle's.
        commands();
        toggle(row(activity, R.string.enable_notification));
        assertTrue(prefs().getBoolean("ena_notification", false));
        // The switch is expected to send exactly one command, id 9.
        assertEquals(Arrays.asList(9), commands());
    }

    @Test
    public void resizePanelStoresSizeAndColourThenCloses() {
        grantAll();
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        tap(row(activity, R.string.resize));
        // With the notification switch off, the resize row only shows a toast and the panel is
        // never added.
        assertEquals(activity.getString(R.string.please_ena_notification), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, screen.contentContainer.indexOfChild(screen.sizePanel));

        // Notifications must be on before the panel opens; here it is opened from the colour row.
        toggle(row(activity, R.string.enable_notification));
        tap(row(activity, R.string.color));
        SizePanel panel = screen.sizePanel;
        assertTrue(screen.contentContainer.indexOfChild(panel) >= 0);
        // A translation of 0 means the panel finished sliding in during tap's 400 ms idle.
        assertEquals(0f, panel.panel.getTranslationY(), 0f);
        commands();

        // The expected sizes are pixel values derived from the screen width.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        SeekBarView width = panel.findViewById(122);
        drag(width, width.getWidth());
        // Dragging to the right end gives the largest width, expected as w/25 plus 45% of w: with
        // w = 320 that is 12 + 144 = 156.
        assertEquals(w / 25 + w * 45 / 100, prefs().getInt("width_notification", 0));
        // Dragging to x 0 gives the smallest height, w/25 alone, which is 12 for w = 320.
        drag(panel.findViewById(223), 0);
        assertEquals(w / 25, prefs().getInt("height_notification", 0));
        // Each drag sends one command 10, so two drags give two.
        assertEquals(Arrays.asList(10, 10), commands());
        SeekBarView alpha = panel.findViewById(128);
        drag(alpha, alpha.getWidth() / 2f);
        int argb = prefs().getInt("color_notification", 0);
        // Alpha is expected as the progress scaled from 0..100 to 0..256 with integer division:
        // progress 50 gives 128.
        assertEquals(alpha.getProgress() * 256 / 100, Color.alpha(argb));
        assertEquals(Arrays.asList(10), commands());

        // the colour picker opens with no colour chosen; a tap on the wheel and OK set the colour
        tap(panel.findViewById(11111));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel is the first ColorPickerView found among the dialog's views.
        colorpicker.ColorPickerView wheel = find(picker.getWindow().getDecorView(), colorpicker.ColorPickerView.class).get(0);
        drag(wheel, wheel.getWidth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        int picked = prefs().getInt("color_notification", 0);
        // OR-ing in full alpha limits the comparison to the RGB part, because the stored alpha
        // comes from the slider.
        assertEquals(Color.RED, picked | 0xff000000);
        // Picking a colour keeps the alpha set earlier with the slider.
        assertEquals(Color.alpha(argb), Color.alpha(picked));
        assertEquals(Arrays.asList(10), commands());

        // A tap on view 120 closes the panel and removes it from the container.
        tap(panel.findViewById(120));
        assertEquals(-1, screen.contentContainer.indexOfChild(panel));
    }

    @Test
    public void vibrationAndTimeFormatSwitchesStoreTheirKeys() {
        grantAll();
        ActivityLockScreen activity = open();
        commands();
        toggle(row(activity, R.string.vibration));
        assertTrue(prefs().getBoolean("vibration_notification", false));
        // The vibration switch stores its key but sends no command.
        assertEquals(Collections.emptyList(), commands());
        toggle(row(activity, R.string.time_format));
        // The read defaults to true here, so false proves the toggle wrote the key.
        assertFalse(prefs().getBoolean("time_format", true));
        assertEquals(Arrays.asList(17), commands());
    }

    @Test
    public void previewWatchesTheRewardedAdThenSlidesTheLockIn() {
        grantAll();
        ActivityLockScreen activity = open();
        commands();
        // The preview row first shows an offer dialog; nothing is previewed until the watch button
        // is pressed.
        tap(row(activity, R.string.preview_lock));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // the stand-in ad loads (rewardedAd set), shows blank (which clears it), then previews
        offer.findViewById(R.id.btnWatch).performClick();
        boolean loaded = false;
        // Tasks run one at a time so the brief moment when rewardedAd is set can be seen; a plain
        // idle would run on past the point where it is cleared again.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            loaded |= activity.screenView.rewardedAd != null;
        }
        assertTrue(loaded);
        // idle(100) lets the remaining delayed work run before the checks.
        idle(100);
        assertFalse(offer.isShowing());
        assertNull(activity.screenView.rewardedAd);
        assertEquals(Arrays.asList(7), commands());

        tap(row(activity, R.string.preview_lock));
        Dialog declined = ShadowDialog.getLatestDialog();
        tap(declined.findViewById(R.id.btnCancel));
        assertFalse(declined.isShowing());
        assertEquals("Cancel starts no preview", Collections.emptyList(), commands());
    }

    @Test
    public void backgroundDialogSetsTheSystemWallpaperOrPicksOne() {
        grantAll();
        // Storing 3 first makes choice 1 a change; with nothing stored, choice 1 is already in use
        // and changes nothing (see SettingsRulesTest).
        prefs().edit().putInt("wallpaper_ct", 3).apply();
        ActivityLockScreen activity = open();
        commands();
        tap(row(activity, R.string.bg));
        Dialog choices = ShadowDialog.getLatestDialog();
        assertTrue(choices instanceof ConfirmDialog);
        tap(choices.findViewById(1));
        // Choosing 1 is expected to store it, send command 16, show the done toast and close the
        // dialog.
        assertEquals(1, prefs().getInt("wallpaper_ct", 0));
        assertEquals(Arrays.asList(16), commands());
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertFalse(choices.isShowing());

        tap(row(activity, R.string.bg));
        tap(ShadowDialog.getLatestDialog().findViewById(3));
        // idle(100) lets the wallpaper screen be started after the dialog closes.
        idle(100);
        assertEquals(ActivityWallpaper.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(row(activity, R.string.bg));
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // View 125 cancels: the dialog closes and no activity starts.
        tap(cancelled.findViewById(125));
        assertFalse(cancelled.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void locationRowAsksThroughDexterAndHidesWhenGranted() {
        grantAll();
        ActivityLockScreen activity = open();
        View location = row(activity, R.string.location);
        tap(location);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof PermissionDialog);
        // View 123 goes ahead: the dialog closes and Dexter's activity is started.
        tap(ask.findViewById(123));
        assertFalse(ask.isShowing());
        // Robolectric does not run a started intent on its own, so DexterActivity has to be built
        // from it for the request to happen.
        DexterActivity asker = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(0);
        String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
        // Compared as sets, so the order of the request does not matter.
        assertEquals(new HashSet<>(Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")),
                new HashSet<>(Arrays.asList(asked)));
        // The grant is recorded on the application before the result arrives, so a check made in
        // the callback sees it.
        shadowOf(app()).grantPermissions(asked);
        // Calling onRequestPermissionsResult directly plays the system's answer to the request.
        asker.onRequestPermissionsResult(shadowOf(asker).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertEquals(View.GONE, location.getVisibility());
    }

    @Test
    public void otherRowsOpenTheirScreensAndPremiumStaysUnpaid() {
        grantAll();
        ActivityLockScreen activity = open();
        // Each row is checked through the intent it starts; getNextStartedActivity pops that
        // intent, so the next check sees only the next row's.
        tap(row(activity, R.string.disable_system_lock));
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
        tap(row(activity, R.string.download_other_app));
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        tap(row(activity, R.string.policy));
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the scheme of the policy address is checked.
        assertTrue(policy.getDataString().startsWith("https://"));

        tap(row(activity, R.string.go_premium));
        // In this environment the purchase is expected to fail: an error toast, no completion
        // dialog, and pay still false.
        idle(1000);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CompleteDialog);
        assertFalse(activity.getSharedPreferences("preferences_rm", 0).getBoolean("pay", false));
    }
}
