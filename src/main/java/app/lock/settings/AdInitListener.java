/*
 * Initialization listener for the mobile ads SDK whose callback does nothing, so ads
 * initialization can start without reacting to its result.
 */
package app.lock.settings;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }

    public AdInitListener() {
    }

}
