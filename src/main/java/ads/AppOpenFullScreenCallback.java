/*
 * Forwards AdMob full-screen events of an app-open ad to AppOpenManager as handler message codes:
 * 4 when showing fails, 5 when shown, 6 when dismissed and 7 when clicked. AppOpenHandlerCallback
 * then turns these codes into AdsListener calls on the handler's thread.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenFullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The reference is dropped before the close is posted, so code reacting to code 6 already
        // sees no cached app-open ad.
        this.manager.appOpenAd = null;
        this.manager.handler.sendEmptyMessage(6);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        this.manager.handler.sendEmptyMessage(4);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        this.manager.handler.sendEmptyMessage(5);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdClicked() {
        super.onAdClicked();
        this.manager.handler.sendEmptyMessage(7);
    }
}
