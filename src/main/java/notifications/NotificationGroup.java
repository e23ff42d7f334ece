/*
 * Groups notification items under one app entry with a group time, serialized by Gson under the
 * annotated field names.
 */
package notifications;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class NotificationGroup {
    @SerializedName("app")
    public AppEntry appInfo;
    @SerializedName("arrNotification")
    public final ArrayList<NotificationItem> notifications;
    @SerializedName("time")
    public long time;

    public NotificationGroup(NotificationItem notificationItem) {
        ArrayList<NotificationItem> items = new ArrayList<>();
        this.notifications = items;
        // The single item both seeds the list and supplies the group time.
        items.add(notificationItem);
        this.time = notificationItem.time;
    }

    public NotificationGroup(ArrayList<NotificationItem> items) {
        this.notifications = items;
        // Takes the first item's time, not the newest. An empty list falls back to the current
        // clock. The caller's list itself is stored, so later changes to it show in the group.
        this.time = items.size() > 0 ? items.get(0).time : System.currentTimeMillis();
    }
}
