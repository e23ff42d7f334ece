/*
 * Receives the result of loading a rewarded ad for the settings panel. Either result first
 * dismisses the shared progress dialog, so that dialog must exist. A failed load clears the
 * panel's ad and, since action is always 1, still starts the service with code 7, the same step a
 * dismissed ad takes. A loaded ad is stored on the panel and, when the ad network is admob, shown
 * at once with a RewardDismissCallback that carries the same action.
 */
package app.lock.settings;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.rm.MyApp;

import ads.RewardEarnedListener;
import app.util.NetworkDialogs;

public final class RewardedAdLoadListener extends RewardedAdLoadCallback {
    public final LockSettingsView settings;
    public final int action;

    public RewardedAdLoadListener(LockSettingsView settings) {
        super();
        this.settings = settings;
        // The constructor sets action to 1 and nothing else changes it, so both callbacks take
        // their action-1 branch.
        action = 1;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        NetworkDialogs.progressDialog.dismiss();
        LockSettingsView view = settings;
        view.rewardedAd = null;
        if (action == 1) {
            view.activity.startService(settings.makeIntent(7));
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        final LockSettingsView view = settings;
        view.rewardedAd = ad;
        NetworkDialogs.progressDialog.dismiss();
        // For any other network the ad is only stored, and nothing is shown or started.
        if (MyApp.adNetwork.equals("admob")) {
            RewardedAd rewardedAd = view.rewardedAd;
            // The ad was stored just above. The toast runs only if that reference is null.
            if (rewardedAd != null) {
                ActivityLockScreen activity = view.activity;
                rewardedAd.setFullScreenContentCallback(new RewardDismissCallback(view, action));
                view.rewardedAd.show(activity, new RewardEarnedListener());
                return;
            }
            Toast.makeText(view.activity, "Video Ads failed to load. Try Again Later!!!", 0).show();
        }
    }
}
