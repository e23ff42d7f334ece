package app.lock.settings;

import android.view.View;

import com.lanravik.ilock.lockios.R;

import billing.BillingManager;
import callbacks.PurchaseCallback;

/**
 * purchaseManager is null until billing has been set up, and a tap does nothing then. The product id
 * comes from R.string.id_pay.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view) {
        final LockSettingsView screen = this.screen;
        BillingManager purchaseManager = screen.activity.purchaseManager;
        if (purchaseManager != null) {
            purchaseManager.purchase(screen.activity.getString(R.string.id_pay), new PurchaseCallback(screen.activity));
        }

    }

    public PurchaseClickListener(LockSettingsView screen) {
        this.screen = screen;
    }

}
