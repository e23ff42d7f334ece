/*
 * Click handler for the Watch button of the preview offer. It closes the offer dialog, shows a
 * progress dialog and, for the admob network, initializes the ads SDK and starts loading a
 * rewarded ad. The load result goes to RewardedAdLoadListener together with the settings view.
 */
package app.lock.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lanravik.ilock.lockios.rm.MyApp;

import app.util.NetworkDialogs;

public final class RewardAdClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        final LockSettingsView share = this.screen;
        // Dismissed first, so the offer dialog is gone before the progress dialog appears.
        dialog.dismiss();
        NetworkDialogs.showProgressDialog(share.activity);
        if(MyApp.adNetwork.equals("admob")){
            // Initialization runs on every tap, and its completion is ignored by the empty
            // listener.
            MobileAds.initialize(share.activity, new AdInitListener());
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit id comes from MyApp.rewardedAdUnitId.
            RewardedAd.load(share.activity, MyApp.rewardedAdUnitId, adRequest,
                    new RewardedAdLoadListener(share));
        }
    }

    public RewardAdClickListener(LockSettingsView share, AlertDialog dialog) {
        this.screen = share;
        this.dialog=dialog;

    }

}
