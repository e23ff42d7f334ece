/*
 * Covers the edge branches of startup: declining or cancelling the policy card, a missing browser,
 * no network, a paid user, the splash left while its ad loads, ads switched off and the ironsource
 * network. It reuses StartupJobsTest's timing helpers and reset. Its @After restores MyApp's
 * static ad settings and clears recorded purchases, because tests here change them and later tests
 * in either class would otherwise see the change.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static startup.StartupJobsTest.acceptPolicy;
import static startup.StartupJobsTest.app;
import static startup.StartupJobsTest.idle;
import static startup.StartupJobsTest.idleUntil;
import static startup.StartupJobsTest.openedLockScreen;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.lanravik.ilock.lockios.ActivityPolicy;
import com.lanravik.ilock.lockios.ActivitySplash;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.custom.ViewPolicy;
import com.lanravik.ilock.lockios.rm.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ads.AppOpenManager;
import billing.BillingManager;

/** The branches the start rests on: the policy card, the splash's routes and its ad's outcomes. */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {

    @Before
    public void reset() {
        // Runs StartupJobsTest's reset on a throwaway instance, clearing the ad singletons and
        // restamping the time idleUntil measures from.
        new StartupJobsTest().resetManagers();
    }

    @After
    public void restoreConfig() {
        // These statics are changed by tests below and would outlive them.
        MyApp.adsEnabled = true;
        MyApp.adNetwork = "admob";
        BillingClient.clearPurchases();
    }

    /** The store holds the remove-ads purchase, and the purchase history brings it to the app. */
    static void pay() {
        // The purchase reaches the app only when a BillingManager is built after the record, here
        // on a bare activity that was never set up.
        BillingClient.recordPurchase(app().getString(R.string.id_pay));
        new BillingManager(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void declineAndCancelFadeTheCardOutAndItReopensUnchecked() {
        ActivityPolicy policy = Robolectric.buildActivity(ActivityPolicy.class).setup().get();
        ViewPolicy card = policy.findViewById(R.id.dialog_policy);
        View ok = policy.findViewById(R.id.tv_ok);
        ok.performClick();
        // Checked before the taps below, so the later reopen proves the box is reset rather than
        // left as it was.
        card.checkBox.performClick();

        card.getChildAt(0).performClick(); // the card body ignores taps
        idle(400);
        assertEquals(View.VISIBLE, card.getVisibility());

        ((android.view.ViewGroup) card.textView.getParent()).getChildAt(0).performClick(); // decline
        idle(400);
        assertEquals(View.GONE, card.getVisibility());
        // Declining hides the card after its fade but leaves the activity running.
        assertFalse(policy.isFinishing());

        ok.performClick();
        idle(400);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertFalse(card.checkBox.isChecked());
        // The accept text is back to its unchecked colour along with the box.
        assertEquals(0x60555555, card.textView.getCurrentTextColor());

        card.performClick(); // the dim backdrop cancels
        idle(400);
        assertEquals(View.GONE, card.getVisibility());
        // Neither decline nor cancel stores the acceptance.
        assertFalse(app().getSharedPreferences("sharedpreferences", 0).getBoolean("apply_policy", false));
    }

    @Test
    public void policyLinkWithoutABrowserToasts() {
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // link falls back to the no-browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityPolicy policy = Robolectric.buildActivity(ActivityPolicy.class).setup().get();
        policy.findViewById(R.id.tv_policy).performClick();
        assertEquals(policy.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStartStillOpensThePolicyScreen() {
        // A null active network gives the offline toast at once, yet the route to the policy
        // screen still comes by 2600 ms.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("No Internet Connection found!!!", ShadowToast.getTextOfLatestToast());
        idleUntil(2600);
        assertEquals(ActivityPolicy.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidUserGoesToSettingsWithoutAnAd() {
        acceptPolicy();
        pay();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // A paid user follows the same 1900 to 2100 ms route as a recent ad click: no ad and
        // dataServiceMode false.
        idleUntil(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(2100);
        assertFalse(openedLockScreen(splash));
        assertNull(AppOpenManager.getInstance().appOpenAd);
    }

    @Test
    public void userWhoPaidBeforeTheShowSeesNoAd() {
        acceptPolicy();
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
        // The purchase lands after create, when loading has already begun. Even so, the progress
        // view is still visible at 1100 ms and the lock screen opens in no-ad mode.
        pay();
        controller.start().postCreate(null).resume().visible();
        idleUntil(1100);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.pr).getVisibility());
        assertFalse(openedLockScreen(controller.get()));
    }

    @Test
    public void splashLeftWhileTheAdLoadsFinishesWithoutOpeningSettings() {
        acceptPolicy();
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
        // Paused without postCreate or visible, the splash ends up finishing by 12000 ms, past the
        // 10 s fallback, without starting any screen.
        controller.start().resume().pause();
        idleUntil(12000);
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withAdsOffOnlyTheTenSecondFallbackLeaves() {
        acceptPolicy();
        MyApp.adsEnabled = false;
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // With ads off nothing leaves before 9900 ms; the fallback opens the lock screen in no-ad
        // mode by 10100 ms.
        idleUntil(9900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(10100);
        assertFalse(openedLockScreen(splash));
    }

    @Test
    public void ironSourceFirstShowsItsInterstitialThenSettings() {
        acceptPolicy();
        // With ironsource the app-open ad stays null, yet the lock screen opens by 1100 ms in ad
        // mode, and only once, as the 12000 ms check shows.
        MyApp.adNetwork = "ironsource";
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idleUntil(1100);
        assertNull(AppOpenManager.getInstance().appOpenAd);
        assertTrue(openedLockScreen(splash));
        idleUntil(12000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
