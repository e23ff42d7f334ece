// Stand-in for an IronSource SDK internal: the advertising-id lookup. There is no advertising-id
// service here, so it answers an empty id and "ad tracking not limited".
package com.ironsource.environment;

import android.content.Context;

public final class h_2 {
    private h_2() {
    }

    /** {advertising id, "true" when ad tracking is limited}. */
    public static String[] a(Context context) {
        return new String[]{"", "false"};
    }
}
