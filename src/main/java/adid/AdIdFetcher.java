/*
 * Runnable that reads an advertising id and a limit-ad-tracking value from the given context and
 * passes both to the callback under the keys "gaid" and "lat". Nothing is reported when the
 * context is null, the id is empty or the lookup throws.
 */
package adid;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.h_2;

public final class AdIdFetcher implements Runnable {

    public final com.ironsource.environment.c.a_2 callback;
    
    public final Context context;

    @Override
    public final void run() {
        com.ironsource.environment.c.a_2 target = callback;
        try {
            Context ctx = context;
            if (ctx != null) {
                
                Boolean adTrackingLimited;
                final String[] adIdInfo = h_2.a(ctx);
                // Index 0 of the returned array is taken as the id. Index 1 becomes true only if
                // it equals "true" ignoring case; any other text, or null, gives false.
                final String advertisingId = adIdInfo[0];
                adTrackingLimited = Boolean.valueOf(adIdInfo[1]);
                if (!TextUtils.isEmpty(advertisingId)) {
                    
                    target.a("gaid", advertisingId);
                    target.a("lat", adTrackingLimited);
                }
            }
        } catch (final Exception localException) {}
        // Runs after every outcome, including a null context, an empty id and a caught exception.
        target.b.set(false);
    }

    public AdIdFetcher(com.ironsource.environment.c.a_2 callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

}
