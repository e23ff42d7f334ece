// Stand-in for Google's user-messaging (consent) form. There is no consent service here: no form is
// needed, so a request completes at once.
package com.google.android.ump;

public final class ConsentForm {
    public interface OnConsentGatheringCompleteListener {
        void onConsentGatheringComplete();
    }

    public void requestConsent(OnConsentGatheringCompleteListener listener) {
        listener.onConsentGatheringComplete();
    }
}
