// Stand-in for the Google Mobile Ads SDK's ad request: it carries nothing, as the blank ads need no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * No targeting setters such as addKeyword, unlike the SDK's builder.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
