/*
 * Every paid-state query reads the same "pay" flag from "preferences_rm", defaulting to false, so
 * all five names always agree. The network choice ignores the context.
 */
package policy;

import android.content.Context;

import com.lanravik.ilock.lockios.rm.MyApp;

/** Whether the user has paid (no ads, no billing) and which ad network comes first. */
public final class AdPolicy {
    private AdPolicy() {
    }

    public static boolean isRestricted(Context context) {
        return context.getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).getBoolean("pay", false);
    }

    public static boolean isAdsDisabled(Context context) {
        return isRestricted(context);
    }

    public static boolean isPurchased(Context context) {
        return isRestricted(context);
    }

    public static boolean isPremium(Context context) {
        return isRestricted(context);
    }

    public static boolean isAdFree(Context context) {
        return isRestricted(context);
    }

    public static boolean useAdmob(Context context) {
        // adNetwork starts as "admob", so this is true until the static field is reassigned. A
        // null value would throw here.
        return MyApp.adNetwork.equals("admob");
    }

    public static boolean preferAdMob(Context context) {
        return useAdmob(context);
    }
}
