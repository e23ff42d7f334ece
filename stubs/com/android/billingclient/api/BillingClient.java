// Stand-in for the Play billing library's client. There is no store here: it connects at once and
// answers unpaid. The purchase history is empty and a purchase flow ends cancelled, unless a test's
// own call to recordPurchase has put the product in the history (a later flow then finds it owned).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import payments.BillingOutcome;

public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int ITEM_ALREADY_OWNED = 7;

    private static final List<String> purchased = new ArrayList<>();
    private boolean ready;

    public interface SetupListener {
        void onBillingSetupFinished(BillingOutcome outcome);
    }

    public interface HistoryListener {
        void onPurchaseHistoryResponse(BillingOutcome outcome, List<PurchaseHistoryRecord> records);
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(BillingOutcome outcome);
    }

    public BillingClient(Context context) {
    }

    /** For tests only: the store now holds a purchase of this product. */
    public static void recordPurchase(String productId) {
        purchased.add(productId);
    }

    /** For tests only: the store forgets every purchase. */
    public static void clearPurchases() {
        purchased.clear();
    }

    /**
     * Calls the listener before returning, and always with OK; the Play Billing library binds to
     * the Play Store service first and answers later, possibly with an error.
     */
    public void startConnection(SetupListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingOutcome(OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchaseHistory(HistoryListener listener) {
        if (!ready) {
            listener.onPurchaseHistoryResponse(new BillingOutcome(SERVICE_DISCONNECTED), null);
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String productId : purchased) {
            try {
                records.add(new PurchaseHistoryRecord(new JSONObject().put("productId", productId)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        listener.onPurchaseHistoryResponse(new BillingOutcome(OK), records);
    }

    /**
     * No purchase screen is shown and the answer comes before returning; the Play Billing library
     * opens its purchase flow and reports the purchase itself.
     */
    public void launchBillingFlow(Activity activity, String productId, PurchasesListener listener) {
        if (!ready) {
            listener.onPurchasesUpdated(new BillingOutcome(SERVICE_DISCONNECTED));
        } else {
            listener.onPurchasesUpdated(new BillingOutcome(purchased.contains(productId) ? ITEM_ALREADY_OWNED : USER_CANCELED));
        }
    }
}
