/*
 * Drives ActivitySplash and ActivityPolicy through Robolectric, advancing the main looper by hand
 * to check the greeting, the first-start route to the policy screen, the policy card and the
 * app-open ad before the lock screen. The static helpers idle, idleUntil, app, acceptPolicy and
 * openedLockScreen are shared with the other startup tests. idleUntil measures from start, which
 * resetManagers stamps, so every test must run that reset before building its screen.
 */
package startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.ActivityPolicy;
import com.lanravik.ilock.lockios.ActivitySplash;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.custom.ViewPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.AppOpenManager;
import ads.InterstitialManager;
import app.util.LockPrefs;

/** The four jobs of the app's start, each run from the launcher activity as its user runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /** Main-looper time when the test's screen was created. */
    static long start;

    @Before
    public void resetManagers() {
        // Clears both ad singletons and restamps start; StartupRulesTest calls this too, so both
        // suites time from the same point.
        AppOpenManager.instance = null;
        InterstitialManager.instance = null;
        start = SystemClock.uptimeMillis();
    }

    static void idle(long ms) {
        // Runs every main-looper task that falls due within ms and moves the looper clock forward
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper until ms after the screen was created. Animation frames move its clock
     * on while they run, so the time is measured from the start, not from the last idle.
     */
    static void idleUntil(long ms) {
        // If start is 1000, ms is 2400 and the clock already reads 3200, this idles 200 ms to
        // reach 3400. Once the clock is past the target, the max with 0 keeps the duration from
        // going negative.
        idle(Math.max(0, start + ms - SystemClock.uptimeMillis()));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void acceptPolicy() {
        // Sets the same key the policy screen stores on acceptance, so a splash built afterwards
        // takes the later-start route.
        app().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("apply_policy", true).apply();
    }

    /** Follows the screen the finished activity started, the settings screen; its data_service mode. */
    static boolean openedLockScreen(Activity activity) {
        // The lock screen is built from the very intent the activity fired, so the returned mode
        // is what that intent carried. The asserts fail if anything else was started or the
        // activity did not finish.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLockScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return Robolectric.buildActivity(ActivityLockScreen.class, next).setup().get().dataServiceMode;
    }

    @Test
    public void firstStartGreetsThenOpensThePolicyScreen() {
        // a top offset stored earlier: the splash saves only the root's size and passes 0 for it
        LockPrefs.saveLocation(new int[]{1, 2, 33}, app());
        // Only create runs here, so the greeting's starting alpha can be read before start and
        // resume begin its fade.
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
        ActivitySplash splash = controller.get();
        View hi = splash.findViewById(R.id.tv_hi);
        assertEquals(0f, hi.getAlpha(), 0f);
        controller.start().postCreate(null).resume().visible();

        // At 2400 ms the greeting is fully shown but nothing has started; the next screen must
        // come between 2400 and 2600 ms.
        idleUntil(2400);
        assertEquals(1f, hi.getAlpha(), 0f);
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleUntil(2600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityPolicy.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        View root = splash.findViewById(R.id.rl_main);
        // The width check proves layout ran, since the earlier saved width was 1. The saved
        // metrics then hold the laid-out root's width and height but keep the earlier 33 as the
        // third value.
        assertTrue(root.getWidth() > 2);
        assertArrayEquals(new int[]{root.getWidth(), root.getHeight(), 33}, LockPrefs.getScreenMetrics(app()));
    }

    @Test
    public void policyScreenOpensTheCardAndAcceptsOnlyWhenChecked() {
        ActivityPolicy policy = Robolectric.buildActivity(ActivityPolicy.class).setup().get();
        // The policy link leaves the app through ACTION_VIEW on an https page rather than opening
        // an in-app screen.
        policy.findViewById(R.id.tv_policy).performClick();
        Intent page = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());

        ViewPolicy card = policy.findViewById(R.id.dialog_policy);
        assertEquals(View.GONE, card.getVisibility());
        // The card fades in: 400 ms after the tap it is visible at full alpha, with the box
        // unchecked.
        policy.findViewById(R.id.tv_ok).performClick();
        idle(400);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1f, card.getAlpha(), 0f);
        assertFalse(card.checkBox.isChecked());

        // Accepting while unchecked must do nothing: no activity starts and the screen does not
        // finish.
        card.textView.performClick();
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertFalse(policy.isFinishing());

        card.checkBox.performClick();
        // The checked state shows through the accept text's colour, which changes from the
        // unchecked 0x60555555 that StartupRulesTest checks.
        assertEquals(0xFF158FE1, card.textView.getCurrentTextColor());
        card.textView.performClick();
        assertTrue(app().getSharedPreferences("sharedpreferences", 0).getBoolean("apply_policy", false));
        // Acceptance stores apply_policy and opens the lock screen with dataServiceMode false.
        assertFalse(openedLockScreen(policy));
    }

    @Test
    public void laterStartShowsTheAppOpenAdThenOpensSettings() {
        acceptPolicy();
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
        ActivitySplash splash = controller.get();
        AppOpenManager manager = AppOpenManager.getInstance();
        // Creating the splash alone already hands its listener to the singleton and starts
        // loading, before start or resume run.
        assertSame(splash.splashAdListener, manager.callback);
        assertTrue(manager.loading);

        // loaded at once, shown 1000 ms later while the greeting fades in, then dismissed
        controller.start().postCreate(null).resume().visible();
        // By 1100 ms the ad has loaded, shown and been dismissed: the progress view is gone, the
        // ad reference is dropped, and the lock screen opens with dataServiceMode true, unlike the
        // no-ad routes.
        idleUntil(1100);
        assertEquals(View.GONE, splash.findViewById(R.id.pr).getVisibility());
        assertNull(manager.appOpenAd);
        assertTrue(openedLockScreen(splash));

        // the 10 s fallback was dropped on load: the settings screen opens once
        idleUntil(12000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void recentAdClickSkipsTheAdFor180Seconds() {
        acceptPolicy();
        // A click 60 s ago lies inside the 180 s window, so no ad is loaded and nothing starts
        // before 1900 ms. The lock screen then opens by 2100 ms in no-ad mode, with loading
        // already false.
        app().getSharedPreferences("preferences_rm", 0).edit()
                .putLong("ads_click", System.currentTimeMillis() - 60000).apply();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idleUntil(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleUntil(2100);
        assertFalse(openedLockScreen(splash));
        assertNull(AppOpenManager.getInstance().appOpenAd);
        assertFalse(AppOpenManager.getInstance().loading);
    }
}
