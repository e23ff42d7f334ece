/*
 * Serves several callback interfaces, choosing behavior from kind and casting target to whatever
 * that kind expects. For purchase history, target is a BillingManager. Each record's product IDs
 * are compared with the paid product's ID string, and a match stores a boolean "pay" flag in
 * shared preferences. zza_3 instead hands its argument a Context or values read from target,
 * depending on kind.
 */
package ui;

import android.content.Context;

import billing.BillingManager;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.internal.ads.ab0;
import com.google.android.gms.internal.ads.cd1;
import com.google.android.gms.internal.ads.gn1;
import com.google.android.gms.internal.ads.mi2;
import com.google.android.gms.internal.ads.nv0;
import com.google.android.gms.internal.ads.pa0;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.st0;
import com.google.android.gms.internal.ads.u90;
import com.lanravik.ilock.lockios.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import payments.BillingOutcome;

public final class PurchaseHandler implements nv0, gn1, cd1 {
    /**
     * The value 0 comes from the no-argument constructor; in zza_3, 1 and 2 select branches, and
     * any other value does nothing beyond a cast.
     */
    public final int kind;
    /**
     * Its type depends on the role: an ArrayDeque from the no-argument constructor, a
     * BillingManager for purchase history, a Context for kind 1, and a u90 for kind 2.
     */
    public final Object target;

    public PurchaseHandler() {
        this.kind = 0;
        this.target = new ArrayDeque();
    }

    public final void onPurchaseHistoryResponse(BillingOutcome outcome, List list) {
        BillingManager billingManager = (BillingManager) this.target;
        // Throws a NullPointerException here if target is null, before any record is read.
        billingManager.getClass();
        int code = outcome.code;
        boolean purchased = true;
        // Only response codes 0 and 7 count as purchased. The same flag is written for every
        // matching record, whatever that record holds.
        if (!(code == 7 || code == 0)) {
            purchased = false;
        }
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) it.next();
                    if (purchaseHistoryRecord != null) {
                        ArrayList productIds = new ArrayList();
                        JSONObject json = purchaseHistoryRecord.c;
                        // A record lists IDs either as a "productIds" array or as a single
                        // "productId". When both keys exist, the array wins.
                        if (json.has("productIds")) {
                            JSONArray idArray = json.optJSONArray("productIds");
                            if (idArray != null) {
                                for (int i = 0; i < idArray.length(); i++) {
                                    productIds.add(idArray.optString(i));
                                }
                            }
                        } else if (json.has("productId")) {
                            productIds.add(json.optString("productId"));
                        }
                        Iterator idIterator = productIds.iterator();
                        while (idIterator.hasNext()) {
                            String productId = (String) idIterator.next();
                            Context context = billingManager.context;
                            if (productId.equals(context.getString(R.string.id_pay))) {
                                // apply queues the write rather than blocking, and repeated
                                // matches overwrite the same key with the same value.
                                context.getSharedPreferences("preferences_rm", 0).edit().putBoolean("pay", purchased).apply();
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override // com.google.android.gms.internal.ads.gn1
    public final void zza_3(Object obj) {
        int currentKind = this.kind;
        Object currentTarget = this.target;
        switch (currentKind) {
            case 1:
                ((st0) obj).D((Context) currentTarget);
                return;
            case 2:
                ((pa0) obj).c2(new ab0(((s90) ((u90) currentTarget)).a, ((s90) ((u90) currentTarget)).b));
                return;
            default:
                // The cast throws a ClassCastException if the argument is not an mi2; otherwise
                // nothing happens.
                mi2 ignoredListener = (mi2) obj;
                return;
        }
    }

    /**
     * Neither kind nor target is checked here, so a mismatched pair fails only when a callback
     * casts target.
     */
    public PurchaseHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
