/*
 * Robolectric tests of the settings screen's main flows, built on SettingsHarness. The permission
 * test grants one permission at a time and pauses then resumes the activity so the screen looks at
 * the system state again. Each time it checks that the panel moves to the next missing permission
 * and lights that row. The lock and passcode tests follow the pad's steps through statusPass and
 * status, and check LockPrefs and the command each change sends.
 */
package app.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import android.app.Dialog;

import com.karumi.dexter.DexterActivity;
import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.util.LockPrefs;
import dialogs.RateDialog;

/**
 * Issue 4: the settings screen, its permission panel, the lock switch, the passcode flows, Back
 * and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends SettingsHarness {

    @Test
    public void permissionPanelOpensEachSystemScreenAndHidesWhenAllGranted() {
        // With no grants every row is visible, but the lock group is dimmed.
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        for (int title : new int[]{R.string.preview_lock, R.string.enable_lock, R.string.disable_system_lock, R.string.location,
                R.string.bg, R.string.enable_notification, R.string.resize, R.string.color, R.string.vibration,
                R.string.time_format, R.string.go_premium, R.string.download_other_app, R.string.rate_star, R.string.policy}) {
            assertEquals(View.VISIBLE, row(activity, title).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.permissionSection.getVisibility());
        // Half alpha marks a group that cannot be used yet.
        assertEquals(0.5f, screen.lockGroup.getAlpha(), 0f);
        // The camera is the first missing permission, so its row is the live one.
        assertEquals(1f, screen.vCamera.getAlpha(), 0f);

        // camera and photos: asked through Dexter's own activity
        tap(screen.vCamera);
        // Dexter asks through its own activity, which must be built by hand for the request to
        // happen.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity asker = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        idle(0);
        String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
        // The grant comes before the result, so the screen's recheck sees it.
        grantCamera();
        asker.onRequestPermissionsResult(shadowOf(asker).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // With the camera done, its row dims and the listener row becomes the live one.
        assertEquals(1f, screen.vNotiManager.getAlpha(), 0f);
        assertEquals(0.5f, screen.vCamera.getAlpha(), 0f);

        tap(screen.vNotiManager);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        grantListener();
        // Pausing and resuming makes the screen check the permissions again, as coming back from
        // the system screen would.
        controller.pause().resume();
        assertEquals(1f, screen.vDraw.getAlpha(), 0f);

        tap(screen.vDraw);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay intent names this package through a package: URI.
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());
        grantOverlay();
        controller.pause().resume();

        tap(screen.vService);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        grantAccessibility();
        controller.pause().resume();
        // With all four granted, the panel is gone and both groups are at full alpha.
        assertTrue(screen.permissionDone);
        assertEquals(View.GONE, screen.permissionSection.getVisibility());
        assertEquals(1f, screen.lockGroup.getAlpha(), 0f);
        assertEquals(1f, screen.notificationGroup.getAlpha(), 0f);
    }

    @Test
    public void enableLockStoresTheFlagAndTellsTheService() {
        grantAll();
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        commands();
        toggle(screen.enableLockItem);
        // Turning the lock on stores it, sends command 5 and shows the passcode row.
        assertTrue(LockPrefs.isLockEnabled(activity));
        assertEquals(Arrays.asList(5), commands());
        assertEquals(View.VISIBLE, screen.passwordItem.getVisibility());

        // With no passcode set, turning the lock off needs no pad and sends 5 again.
        toggle(screen.enableLockItem);
        assertFalse(LockPrefs.isLockEnabled(activity));
        assertEquals(Arrays.asList(5), commands());
        assertEquals(View.GONE, screen.passwordItem.getVisibility());
    }

    @Test
    public void passcodeIsSetChangedAndRemoved() {
        grantAll();
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        toggle(screen.enableLockItem);
        commands();

        // set: enter, a mismatching confirmation asks again, then the right one
        toggle(screen.passwordItem);
        // The pad is added to the content container.
        assertTrue(screen.contentContainer.indexOfChild(screen.passView) >= 0);
        type(screen, "1234");
        // After the first entry statusPass is 4, the confirming step.
        assertEquals(4, screen.passView.statusPass);
        type(screen, "1111");
        // A wrong confirmation clears the input but keeps the first entry, so one more matching
        // entry saves it.
        assertEquals("", screen.passView.passwordBox.input.toString());
        type(screen, "1234");
        assertEquals("1234", LockPrefs.getPassword(activity));
        // Saving sends command 8 once, removes the pad and shows the change-passcode row.
        assertEquals(Arrays.asList(8), commands());
        assertEquals(-1, screen.contentContainer.indexOfChild(screen.passView));
        assertEquals(View.VISIBLE, screen.changePass.getVisibility());

        // change: old, new, confirm
        tap(screen.changePass);
        // To change it: the old passcode, then the new one twice.
        type(screen, "1234");
        type(screen, "5678");
        type(screen, "5678");
        assertEquals("5678", LockPrefs.getPassword(activity));
        // The whole change sends only one command.
        assertEquals(Arrays.asList(8), commands());

        // remove: the old passcode, the lock stays on
        toggle(screen.passwordItem);
        // Turning the passcode switch off asks for the current passcode; the right one clears the
        // passcode to empty.
        type(screen, "5678");
        assertEquals("", LockPrefs.getPassword(activity));
        assertEquals(Arrays.asList(8), commands());
        // Removing the passcode leaves the lock flag on.
        assertTrue(LockPrefs.isLockEnabled(activity));
        assertEquals(View.GONE, screen.changePass.getVisibility());
    }

    @Test
    public void lockOffWithAPasscodeAsksForIt() {
        grantAll();
        LockPrefs.setLockEnabled(app(), true);
        LockPrefs.setPasscode(app(), "2468");
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        commands();
        // With a passcode set, the toggle only moves status to 5; the flag stays on until the
        // passcode is typed.
        toggle(screen.enableLockItem);
        assertEquals(5, screen.status);
        assertTrue(LockPrefs.isLockEnabled(activity));
        type(screen, "2468");
        assertFalse(LockPrefs.isLockEnabled(activity));
        // One command 5 is sent, and the pad is removed.
        assertEquals(Arrays.asList(5), commands());
        assertEquals(-1, screen.contentContainer.indexOfChild(screen.passView));
    }

    @Test
    public void backClosesThePasscodeThenAsksForARatingThenLeaves() {
        grantAll();
        ActivityLockScreen activity = open();
        LockSettingsView screen = activity.screenView;
        toggle(screen.enableLockItem);
        toggle(screen.passwordItem);

        // The first Back closes the pad: the switch goes back off and status returns to 0.
        activity.onBackPressed();
        idle(400);
        assertEquals(-1, screen.contentContainer.indexOfChild(screen.passView));
        assertFalse(screen.passwordItem.switchView.checked);
        assertEquals(0, screen.status);

        // A second Back, with nothing open, shows the rate dialog instead of leaving.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        // With the rating left untouched, the action opens the store page for this package, marks
        // the app rated and finishes the activity.
        tap(rate.findViewById(R.id.tv_create));
        idle(200);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());
        assertTrue(prefs().getBoolean("is_rate_app", false));
        assertTrue(activity.isFinishing());
    }
}
