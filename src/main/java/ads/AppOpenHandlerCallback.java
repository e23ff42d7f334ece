/*
 * Maps message codes posted to AppOpenManager's handler onto manager and listener calls. Codes 1
 * and 2 end a load through onResult(true) or onResult(false). Codes 3 to 7 call onAdsIsNull,
 * onShowError, onShowed, onCloseAds and onClickAds. Because all of this runs from the handler,
 * every result reaches the app on the thread of the handler's looper.
 */
package ads;

import android.os.Handler;
import android.os.Message;

public final class AppOpenHandlerCallback implements Handler.Callback {
    public final AppOpenManager manager;

    public AppOpenHandlerCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // The listener is read when a message is handled, not when it is posted, so events go to
        // the most recently set listener; with none set, the event is dropped.
        switch (message.what) {
            case 1:
                this.manager.onResult(true);
                return true;
            case 2:
                this.manager.onResult(false);
                return true;
            case 3:
                if (this.manager.listener != null) {
                    AppOpenManager appOpenManager = this.manager;
                    appOpenManager.listener.onAdsIsNull();
                }
                return true;
            case 4:
                if (this.manager.listener != null) {
                    AppOpenManager appOpenManager2 = this.manager;
                    appOpenManager2.listener.onShowError();
                }
                return true;
            case 5:
                if (this.manager.listener != null) {
                    AppOpenManager appOpenManager3 = this.manager;
                    appOpenManager3.listener.onShowed();
                }
                return true;
            case 6:
                if (this.manager.listener != null) {
                    AppOpenManager appOpenManager4 = this.manager;
                    appOpenManager4.listener.onCloseAds();
                }
                return true;
            case 7:
                if (this.manager.listener != null) {
                    AppOpenManager appOpenManager5 = this.manager;
                    appOpenManager5.listener.onClickAds();
                }
                return true;
            default:
                return true;
        }
    }
}
