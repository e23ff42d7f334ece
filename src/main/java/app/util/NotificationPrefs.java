/*
 * Answers permission and access questions by querying system settings and permission state at call
 * time, caching nothing. Some answers are derived or fixed: notification display follows the
 * accessibility check, and the icon and file flags always return true.
 */
package app.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lanravik.ilock.lockios.service.ServiceControl;

/**
 * What the system has granted the app: drawing over apps, notification access, the accessibility
 * service and storage.
 */
public final class NotificationPrefs {
    private NotificationPrefs() {
    }

    public static boolean canDrawOverlays(Context context) {
        // Before API 23 the overlay permission is granted at install, so true comes back without
        // asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // Any enabled listener from this package counts; which listener class it is is not
        // checked.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * ServiceControl is among the enabled accessibility services.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // The setting is a colon-separated list of flattened component names, and it is null when
        // no service was ever enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, ServiceControl.class);
        for (String name : enabled.split(":")) {
            // Comparing ComponentNames instead of strings accepts both the short and the full
            // class form. A malformed entry unflattens to null, which never matches.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below API 29 the app also writes to external storage; from 29 reading is enough.
     */
    public static boolean hasStorageAccess(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The lock screen shows notifications only while its service runs.
     */
    public static boolean isNotificationsEnabled(Context context) {
        return isAccessibilityEnabled(context);
    }

    public static boolean isLargeIconEnabled(Context context) {
        return true;
    }

    /**
     * Each sync writes new icon files, so the old ones are always removed.
     */
    public static boolean shouldDeleteImageFiles(Context context) {
        return true;
    }
}
