/*
 * Callbacks for the stages of showing an ad, from a missing ad to a click.
 */
package callbacks;

public interface AdsListener {
    void onAdsIsNull();

    void onShowError();

    void onShowed();

    void onCloseAds();

    void onClickAds();
}
