/*
 * Turns BillingManager's purchase outcomes into UI on the lock screen activity. Cancel and no
 * connection show the same error toast, and done opens CompleteDialog.
 */
package callbacks;

import android.widget.Toast;

import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;

import billing.BillingListener;
import dialogs.CompleteDialog;

/** The settings screen's purchase result: an error toast, or the completion dialog. */
public final class PurchaseCallback implements BillingListener {
    public final ActivityLockScreen activity;

    public PurchaseCallback(ActivityLockScreen activity) {
        this.activity = activity;
    }

    /**
     * This is left empty, so no progress UI appears while the flow runs.
     */
    public void onPurchasesProcessing() {
    }

    public void onPurchasesCancel() {
        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }

    public void onPurchasesDone() {
        new CompleteDialog(activity).show();
    }

    public void onNotConnect() {
        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }
}
