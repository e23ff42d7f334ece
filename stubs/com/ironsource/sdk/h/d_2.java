// Stand-in for an IronSource SDK internal: a JSON store, read whole and written back whole.
package com.ironsource.sdk.h;

import org.json.JSONObject;

public class d_2 {
    private JSONObject json = new JSONObject();

    public synchronized JSONObject a() {
        return json;
    }

    public synchronized void b(JSONObject json) {
        this.json = json;
    }
}
