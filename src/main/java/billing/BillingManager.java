/*
 * Opens a billing connection on construction and, once setup reports OK, queries the purchase
 * history and hands it to a new PurchaseHandler. purchase first checks readiness and signals
 * processing, then launches the flow. On success or already-owned it queries the history again so
 * the stored paid state refreshes. Calling purchase before setup has finished reports
 * onNotConnect.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import payments.BillingOutcome;
import ui.PurchaseHandler;

/**
 * Holds the billing connection. Once connected, the purchase history goes to PurchaseHandler, which
 * stores whether the remove-ads product is paid; purchase runs the buying flow for one product.
 */
public final class BillingManager {
    public final Activity activity;
    public Context context;
    public BillingClient billingClient;

    public BillingManager(Activity activity) {
        this.activity = activity;
        this.context = activity;
        billingClient = new BillingClient(activity);
        // Only an OK setup triggers the history query; any other result code is ignored here.
        billingClient.startConnection(new BillingClient.SetupListener() {
            public void onBillingSetupFinished(BillingOutcome outcome) {
                if (outcome.code == BillingClient.OK) {
                    queryHistory();
                }
            }
        });
    }

    public void queryHistory() {
        billingClient.queryPurchaseHistory(new BillingClient.HistoryListener() {
            public void onPurchaseHistoryResponse(BillingOutcome outcome, List<PurchaseHistoryRecord> records) {
                // Each response builds a new PurchaseHandler, so no handler state carries over
                // between queries.
                new PurchaseHandler(0, BillingManager.this).onPurchaseHistoryResponse(outcome, records);
            }
        });
    }

    /** A bought or already owned product is read back from the history, so PurchaseHandler stores it. */
    public void purchase(String productId, final BillingListener listener) {
        if (billingClient == null || !billingClient.isReady()) {
            listener.onNotConnect();
            return;
        }
        listener.onPurchasesProcessing();
        billingClient.launchBillingFlow(activity, productId, new BillingClient.PurchasesListener() {
            public void onPurchasesUpdated(BillingOutcome outcome) {
                // ITEM_ALREADY_OWNED counts as done, since the history query that follows still
                // finds the owned product. Every other code reaches onPurchasesCancel.
                if (outcome.code == BillingClient.OK || outcome.code == BillingClient.ITEM_ALREADY_OWNED) {
                    queryHistory();
                    listener.onPurchasesDone();
                } else {
                    listener.onPurchasesCancel();
                }
            }
        });
    }
}
