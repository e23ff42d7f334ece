// Stand-in for the Google Mobile Ads SDK's initialisation status: no adapters, so nothing to report.
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap, which the SDK's status offers for each adapter.
 */
public final class InitializationStatus {
}
