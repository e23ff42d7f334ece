/*
 * Two callbacks that report whether an ad load succeeded or failed.
 */
package callbacks;

public interface AdCallback {
    void onLoadSuccess();

    void onLoadFailed();
}
