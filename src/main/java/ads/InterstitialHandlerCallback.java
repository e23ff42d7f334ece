/*
 * Translates codes posted to InterstitialManager's handler into calls. Code 1 finishes a load with
 * onResult(true) and code 2 with onResult(false). Codes 3 to 7 reach the current AdsListener as
 * onAdsIsNull, onShowError, onShowed, onCloseAds and onClickAds. Sending everything through the
 * handler keeps these calls on the thread of its looper, wherever the SDK callback fired.
 */
package ads;

import android.os.Handler;
import android.os.Message;

public final class InterstitialHandlerCallback implements Handler.Callback {
    public final InterstitialManager manager;

    public InterstitialHandlerCallback(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // The listener is looked up at handling time, so a show() that swaps listeners redirects
        // events already queued. Each listener case does nothing while no listener is set.
        switch (message.what) {
            case 1:
                this.manager.onResult(true);
                return true;
            case 2:
                this.manager.onResult(false);
                return true;
            case 3:
                if (this.manager.listener != null) {
                    InterstitialManager interstitialManager = this.manager;
                    interstitialManager.listener.onAdsIsNull();
                }
                return true;
            case 4:
                if (this.manager.listener != null) {
                    InterstitialManager interstitialManager2 = this.manager;
                    interstitialManager2.listener.onShowError();
                }
                return true;
            case 5:
                if (this.manager.listener != null) {
                    InterstitialManager interstitialManager3 = this.manager;
                    interstitialManager3.listener.onShowed();
                }
                return true;
            case 6:
                if (this.manager.listener != null) {
                    InterstitialManager interstitialManager4 = this.manager;
                    interstitialManager4.listener.onCloseAds();
                }
                return true;
            case 7:
                if (this.manager.listener != null) {
                    InterstitialManager interstitialManager5 = this.manager;
                    interstitialManager5.listener.onClickAds();
                }
                return true;
            // Every code, known or not, returns true, marking the message as handled.
            default:
                return true;
        }
    }
}
