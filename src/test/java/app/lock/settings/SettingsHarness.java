/*
 * Base class for the Robolectric tests of the settings screen: subclasses inherit a @Before reset
 * and static helpers. Each permission is modelled as the system state the app checks: runtime
 * grants on the shadow application, the listener and accessibility entries in Settings.Secure, and
 * the shadow overlay flag. The UI helpers click and then advance the main looper, so animations
 * and posted work finish before the assertions run. commands() drains the shadow application's
 * queue of started services, so one call right after open() discards the traffic from setup and
 * later calls see only what a single step sent.
 */
package app.lock.settings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import ads.InterstitialManager;
import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.service.MyServiceNotification;
import com.lanravik.ilock.lockios.service.ServiceControl;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.lock.ui.SettingsItemView;

/**
 * Shared steps of the settings tests: open the settings screen as the splash screen does, grant
 * what the system grants, tap rows and switches, type on the passcode pad, and read the commands
 * sent to ServiceControl.
 */
public abstract class SettingsHarness {
    /**
     * Set by open(); tests pause and resume through it so the screen re-reads the permission
     * state.
     */
    ActivityController<ActivityLockScreen> controller;

    @Before
    public void freshAds() {
        // the interstitial manager is a process-wide singleton; each test starts a new process
        InterstitialManager.instance = null;
        // androidx caches the last listener list it read, and keeps it while the setting is unset
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", "");
        // The overlay permission starts denied in every test, and grantOverlay flips it.
        ShadowSettings.setCanDrawOverlays(false);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the file name must match the one the app writes its settings
        // to, or the tests read defaults.
        return app().getSharedPreferences("sharedpreferences", 0);
    }

    ActivityLockScreen open() {
        Intent intent = new Intent(app(), ActivityLockScreen.class).putExtra("data_service", false);
        // setup() drives the activity to resumed, and idle(0) then flushes the work it posted.
        controller = Robolectric.buildActivity(ActivityLockScreen.class, intent).setup();
        idle(0);
        return controller.get();
    }

    static void idle(long ms) {
        // idleFor runs the tasks due within ms of simulated time, and the plain idle after it runs
        // whatever is due now, including tasks those tasks posted with no delay; idle(0) flushes
        // only pending work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantCamera() {
        // Both permissions are granted together, matching the two GRANTED results the tests send
        // back for the camera request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    static void grantListener() {
        // These secure settings hold flattened component names; writing this app's component marks
        // its listener (or, below, its accessibility service) as enabled.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), MyServiceNotification.class).flattenToString());
    }

    static void grantOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    static void grantAccessibility() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app(), ServiceControl.class).flattenToString());
    }

    static void grantAll() {
        grantCamera();
        grantListener();
        grantOverlay();
        grantAccessibility();
    }

    static SettingsItemView row(Activity activity, int title) {
        // A row is looked up by using its title's string resource id as a view id, so each row
        // must carry that id.
        return activity.findViewById(title);
    }

    /** Taps a row's switch and lets its 300 ms animation end. */
    static void toggle(SettingsItemView row) {
        row.switchView.performClick();
        // 400 ms leaves a margin of 100 ms after the animation.
        idle(400);
    }

    static void tap(View view) {
        view.performClick();
        idle(400);
    }

    /** Types digits on the settings' passcode pad, letting each result's animations end. */
    static void type(LockSettingsView screen, String digits) {
        for (char c : digits.toCharArray()) {
            // Pad keys have ids of 100 plus the digit: for '7' the id is 100 + 55 - 48 = 107. A
            // non-digit character maps to some other id, and findViewById then returns null.
            screen.passView.passwordBox.findViewById(100 + c - '0').performClick();
        }
        // The pad idles once after the last digit, not between digits.
        idle(1000);
    }

    /** The commands sent to ServiceControl since the last call. */
    static List<Integer> commands() {
        List<Integer> ids = new ArrayList<>();
        Intent intent;
        // Each call removes the intents it reads, so calling it again at once returns an empty
        // list.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Intents to services other than ServiceControl are discarded as well, not kept for
            // later calls.
            if (new ComponentName(app(), ServiceControl.class).equals(intent.getComponent())) {
                // -1 shows up when an intent to ServiceControl carries no command id.
                ids.add(intent.getIntExtra("data_id_notification", -1));
            }
        }
        return ids;
    }
}
