/*
 * Listener handed to the consent SDK: it keeps the splash activity given at construction and, on
 * completion, passes that same instance to the static ActivitySplash.scheduleNextScreen.
 */
package startup;

import com.google.android.ump.ConsentForm;
import com.lanravik.ilock.lockios.ActivitySplash;

/** When consent gathering ends, whatever its outcome, the splash routes to the next screen. */
public final class ConsentCallback implements ConsentForm.OnConsentGatheringCompleteListener {
    public final ActivitySplash activity;

    public ConsentCallback(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentGatheringComplete() {
        ActivitySplash.scheduleNextScreen(activity);
    }
}
