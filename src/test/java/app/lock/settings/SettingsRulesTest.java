/*
 * Robolectric tests of the settings screen's guard rules, built on SettingsHarness. Each test sets
 * stored preferences and permission grants before open(), then drives taps and the passcode pad.
 * It checks switch state, LockPrefs values, the screen's status fields, dialogs, toasts and
 * service commands. Several tests assert that something did not happen, such as an empty command
 * list or no started activity.
 */
package app.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.RatingBar;

import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.lock.ui.SettingsItemView;
import app.util.LockPrefs;

/**
 * The rules the settings jobs rest on: permission gates, wrong passcodes, the passcode length, the
 * pad's Cancel, the rating branches, the background choice already in use, and the stored values.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends SettingsHarness {

    @Test
    public void switchesSnapBackWithoutPermissions() {
        // Only the camera is granted, so the listener, overlay and accessibility permissions stay
        // missing.
        grantCamera();
        LockPrefs.setLockEnabled(app(), true);
        // Both settings are stored as on, yet after a toggle the switch and the flag both read
        // off.
        prefs().edit().putBoolean("ena_notification", true).apply();
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        commands();
        toggle(screen.enableLockItem);
        assertFalse(screen.enableLockItem.switchView.checked);
        assertFalse(LockPrefs.isLockEnabled(activity));
        SettingsItemView notification = row(activity, R.string.enable_notification);
        toggle(notification);
        assertFalse(notification.switchView.checked);
        assertFalse(LockPrefs.isOverlayEnabled(activity));
        // No command reaches the service while permissions are missing.
        assertEquals(Collections.emptyList(), commands());

        // a dimmed panel row ignores taps; only the first missing permission's row is live
        assertEquals(0.5f, screen.vService.getAlpha(), 0f);
        tap(screen.vService);
        // A tap on the dimmed accessibility row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The listener row, the first missing permission here, is the one at full alpha.
        assertEquals(1f, screen.vNotiManager.getAlpha(), 0f);
    }

    @Test
    public void wrongPasscodeVibratesShakesAndClearsThePad() {
        grantAll();
        LockPrefs.setLockEnabled(app(), true);
        LockPrefs.setPasscode(app(), "1234");
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        commands();
        tap(screen.changePass);
        // Under the pad's 100-plus-digit ids, 109 is the digit 9, so 9999 is entered against the
        // stored 1234.
        screen.passView.passwordBox.findViewById(109).performClick();
        screen.passView.passwordBox.findViewById(109).performClick();
        screen.passView.passwordBox.findViewById(109).performClick();
        screen.passView.passwordBox.findViewById(109).performClick();
        // The vibration is checked at once, before any idle, while it is still running.
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        idle(100);
        // After 100 ms the dots are mid-shake, away from their rest position.
        assertTrue(screen.passView.passwordBox.dotsView.getTranslationX() != 0);
        idle(1000);
        // Once the shake is over they are back at 0, within half a pixel.
        assertEquals(0f, screen.passView.passwordBox.dotsView.getTranslationX(), 0.5f);
        assertEquals("", screen.passView.passwordBox.input.toString());
        // The step is 3 and the stored passcode is unchanged.
        assertEquals(3, screen.passView.statusPass);
        assertEquals("1234", LockPrefs.getPassword(activity));
        assertEquals(Collections.emptyList(), commands());
    }

    @Test
    public void lengthLabelSwitchesToSixDigits() {
        grantAll();
        LockPrefs.setLockEnabled(app(), true);
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        toggle(screen.passwordItem);
        assertEquals(activity.getString(R.string.f_6), screen.passView.passSizeLabel.getText().toString());
        // After this tap pass_size is false and the label reads 4 while the pad takes six digits,
        // so the label names the other length.
        tap(screen.passView.passSizeLabel);
        assertFalse(prefs().getBoolean("pass_size", true));
        assertEquals(activity.getString(R.string.f_4), screen.passView.passSizeLabel.getText().toString());
        type(screen, "1234");
        // Four digits no longer finish an entry: the step stays at 1.
        assertEquals(1, screen.passView.statusPass);
        // Typing 56 completes 123456, and the next six digits confirm it.
        type(screen, "56");
        type(screen, "123456");
        assertEquals("123456", LockPrefs.getPassword(activity));
    }

    @Test
    public void padCancelClearsDigitsThenGivesUpAndRestoresTheSwitch() {
        grantAll();
        LockPrefs.setLockEnabled(app(), true);
        LockPrefs.setPasscode(app(), "1234");
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        // Lock and passcode are both on, so turning the lock off first asks for the passcode
        // (status 5).
        toggle(screen.enableLockItem);
        // 101 is the digit 1.
        screen.passView.passwordBox.findViewById(101).performClick();
        // A first Cancel with digits entered clears them and keeps the pad open.
        tap(screen.passView.passwordBox.cancelButton);
        assertEquals("", screen.passView.passwordBox.input.toString());
        assertEquals(5, screen.status);
        // A second Cancel on the empty pad gives up: status returns to 0, the switch is back on,
        // the flag is unchanged and the pad is removed.
        tap(screen.passView.passwordBox.cancelButton);
        assertEquals(0, screen.status);
        assertTrue(screen.enableLockItem.switchView.checked);
        assertTrue(LockPrefs.isLockEnabled(activity));
        assertEquals(-1, screen.contentContainer.indexOfChild(screen.passView));
    }

    @Test
    public void lowRatingAsksForFeedbackAndTheRateRowDoesNotLeave() {
        // No grants are needed; the rate row works without any permission.
        ActivityLockScreen activity = open();
        tap(row(activity, R.string.rate_star));
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rate_bar)).setRating(2);
        // A rating of 2 relabels the action button as feedback.
        assertEquals(activity.getString(R.string.feedback), ((android.widget.TextView) rate.findViewById(R.id.tv_create)).getText().toString());
        tap(rate.findViewById(R.id.tv_create));
        // Feedback sends a mailto intent, marks the app as rated and leaves the screen open.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(prefs().getBoolean("is_rate_app", false));
        assertFalse(activity.isFinishing());

        // no mail app: a toast instead
        shadowOf(app()).checkActivities(true);
        // checkActivities(true) makes startActivity fail when no activity handles the intent,
        // which gives the case with no mail app; a rating of 3 still takes the feedback path.
        tap(row(activity, R.string.rate_star));
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rate_bar)).setRating(3);
        tap(rate.findViewById(R.id.tv_create));
        assertEquals(activity.getString(R.string.no_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRateDialogStillLetsBackLeave() {
        ActivityLockScreen activity = open();
        // Back with nothing open shows the rate dialog.
        activity.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        // Cancelling does not mark the app rated, yet the activity still finishes and nothing is
        // launched.
        assertFalse(prefs().getBoolean("is_rate_app", false));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void choosingTheBackgroundInUseChangesNothing() {
        grantAll();
        ActivityLockScreen activity = open();
        commands();
        tap(row(activity, R.string.bg));
        Dialog choices = ShadowDialog.getLatestDialog();
        tap(choices.findViewById(1));
        assertFalse(choices.isShowing());
        assertEquals(Collections.emptyList(), commands());
        // Robolectric resets toasts between tests, so null means this step showed none.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedAppListStillOpensTheScreen() {
        // A stored list of two empty objects under my_ads_ch must not stop the screen from
        // showing.
        prefs().edit().putString("my_ads_ch", "[{}, {}]").apply();
        // isShown checks that the row and all its ancestors are visible and attached.
        assertTrue(row(open(), R.string.preview_lock).isShown());
    }
}
