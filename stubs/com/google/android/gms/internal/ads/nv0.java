// Stand-in for a Google Mobile Ads SDK internal type that ui.PurchaseHandler names (no members).
package com.google.android.gms.internal.ads;

public interface nv0 {
}
