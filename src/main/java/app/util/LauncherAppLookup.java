/*
 * Resolves a package name to an AppEntry built from its launcher activity's icon and label. It
 * asks PackageManager for MAIN/LAUNCHER activities limited to that package, and callers get null
 * when nothing resolves.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import notifications.AppEntry;

import java.util.List;

/**
 * Finds the launcher entry of a package, for the app name and icon on cards and the player.
 */
public final class LauncherAppLookup {
    private LauncherAppLookup() {
    }

    /**
     * Null when the package has no MAIN/LAUNCHER activity (or is not visible to this app).
     */
    public static AppEntry findLauncherApp(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // When a package has several launcher activities, the first match supplies the icon and
        // label. The package name passed in goes into the entry.
        ResolveInfo info = list.get(0);
        return new AppEntry(info.loadIcon(pm), info.loadLabel(pm).toString(), packageName);
    }
}
