// Stand-in for the Play billing library's purchase-history record: the record's JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class PurchaseHistoryRecord {
    public final JSONObject c;

    public PurchaseHistoryRecord(JSONObject json) {
        this.c = json;
    }
}
