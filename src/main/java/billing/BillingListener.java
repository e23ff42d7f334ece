/*
 * Callbacks that BillingManager.purchase invokes to report the stages and the end of a buying
 * flow.
 */
package billing;

/** How a purchase flow ended, as BillingManager.purchase reports it. */
public interface BillingListener {
    void onPurchasesProcessing();

    void onPurchasesCancel();

    void onPurchasesDone();

    void onNotConnect();
}
