/*
 * A plain holder of an app's icon, label and package. The icon field is transient, so both Java
 * serialisation and Gson's default exclusion leave it out.
 */
package notifications;

import android.graphics.drawable.Drawable;

/**
 * An app shown on the lock screen: its label and package, and its launcher icon when known.
 * Sent as JSON inside a notification group, so the icon is not serialised.
 */
public final class AppEntry {
    public transient Drawable appIcon;
    public String appLabel;
    public String appPackage;

    public AppEntry(Drawable icon, String label, String packageName) {
        this.appIcon = icon;
        this.appLabel = label;
        this.appPackage = packageName;
    }
}
