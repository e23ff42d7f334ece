/*
 * Checks, under Robolectric, how InterstitialManager loads and shows an ad, and how BillingManager
 * and PurchaseHandler turn the purchase history into AdPolicy's restricted flag. setUp gives each
 * test a fresh singleton, and the @After hook clears recorded purchases, so one test's store state
 * never reaches the next. events collects the name of every listener callback in the order it
 * fired. The assertions compare that list, so a test checks which callbacks arrived and also their
 * sequence.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static startup.StartupJobsTest.idle;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.lanravik.ilock.lockios.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.InterstitialManager;
import billing.BillingListener;
import billing.BillingManager;
import callbacks.AdsListener;
import payments.BillingOutcome;
import policy.AdPolicy;
import ui.PurchaseHandler;

/** The interstitial manager's load and show over the blank ads, and the paid flag from billing. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears the static instance reached through getInstance, so loading or ad state from an
        // earlier test is not reused here.
        InterstitialManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void forgetPurchases() {
        // Purchases recorded through the static BillingClient.recordPurchase outlive a test;
        // clearing them keeps one test's purchase from making later tests look paid.
        BillingClient.clearPurchases();
    }

    /**
     * Each ad callback is logged under a short name, so a full show reads as showed followed by
     * closed.
     */
    private final AdsListener adsListener = new AdsListener() {
        public void onAdsIsNull() {
            events.add("null");
        }

        public void onShowError() {
            events.add("error");
        }

        public void onShowed() {
            events.add("showed");
        }

        public void onCloseAds() {
            events.add("closed");
        }

        public void onClickAds() {
            events.add("clicked");
        }
    };

    private final BillingListener billingListener = new BillingListener() {
        public void onPurchasesProcessing() {
            events.add("processing");
        }

        public void onPurchasesCancel() {
            events.add("cancel");
        }

        public void onPurchasesDone() {
            events.add("done");
        }

        public void onNotConnect() {
            events.add("not connected");
        }
    };

    @Test
    public void interstitialIsLoadedOnceShownBlankThenGone() {
        // load sets loading at once; 10 ms of looper time lets the load finish, after which
        // loading is false and an ad is held.
        InterstitialManager manager = InterstitialManager.getInstance();
        manager.load(activity);
        assertTrue(manager.loading);
        idle(10);
        assertFalse(manager.loading);
        assertTrue(manager.interstitialAd != null);

        // The show runs through to its close within 10 ms of looper time and drops the held ad,
        // which is why the second show reports null.
        manager.show(activity, adsListener);
        idle(10);
        assertEquals(Arrays.asList("showed", "closed"), events);
        assertNull(manager.interstitialAd);

        manager.show(activity, adsListener);
        assertEquals("null", events.get(2));
    }

    @Test
    public void paidUserGetsNoInterstitial() {
        // With the remove-ads purchase in place, load keeps no ad and show reports error rather
        // than null.
        StartupRulesTest.pay();
        InterstitialManager manager = InterstitialManager.getInstance();
        manager.load(activity);
        idle(10);
        assertNull(manager.interstitialAd);
        manager.show(activity, adsListener);
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void purchaseHistoryMarksPaidOnlyForTheRemoveAdsProduct() {
        // Only the product named by R.string.id_pay counts: another product leaves ads
        // unrestricted, while a second BillingManager built after the paid record turns the
        // restriction on.
        BillingClient.recordPurchase("another_product");
        new BillingManager(activity);
        assertFalse(AdPolicy.isRestricted(activity));

        BillingClient.recordPurchase(activity.getString(R.string.id_pay));
        new BillingManager(activity);
        assertTrue(AdPolicy.isRestricted(activity));
    }

    @Test
    public void historyAnswerThatFailedMarksTheProductUnpaid() throws Exception {
        BillingManager manager = new BillingManager(activity);
        // The list opens with a null record, which the handler has to get past before it reaches
        // the record naming the remove-ads product.
        List<PurchaseHistoryRecord> records = Arrays.asList(null, new PurchaseHistoryRecord(
                new JSONObject().put("productIds", new org.json.JSONArray().put(activity.getString(R.string.id_pay)))));
        // The same records give opposite results: outcome 7 marks the product paid and outcome 6
        // marks it unpaid, so the outcome code decides the flag.
        new PurchaseHandler(0, manager).onPurchaseHistoryResponse(new BillingOutcome(7), records);
        assertTrue(AdPolicy.isRestricted(activity));
        new PurchaseHandler(0, manager).onPurchaseHistoryResponse(new BillingOutcome(6), records);
        assertFalse(AdPolicy.isRestricted(activity));
    }

    @Test
    public void purchaseAfterTheConnectionEndedReportsNotConnected() {
        BillingManager manager = new BillingManager(activity);
        // Ending the connection first means purchase reports only not connected, with no
        // processing or cancel event.
        manager.billingClient.endConnection();
        manager.purchase(activity.getString(R.string.id_pay), billingListener);
        assertEquals(Arrays.asList("not connected"), events);
    }
}
