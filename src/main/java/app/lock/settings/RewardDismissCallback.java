/*
 * Handles a rewarded ad shown from the settings panel. The panel's ad reference is cleared once
 * the ad is on screen. When the action is 1, dismissing the ad starts the service with code 7.
 */
package app.lock.settings;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardDismissCallback extends FullScreenContentCallback {
    public final LockSettingsView settings;
    public final int action;

    public RewardDismissCallback(LockSettingsView settings, int action) {
        super();
        this.settings = settings;
        this.action = action;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        if (action == 1) {
            LockSettingsView view = settings;
            view.activity.startService(view.makeIntent(7));
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        settings.rewardedAd = null;
    }
}
