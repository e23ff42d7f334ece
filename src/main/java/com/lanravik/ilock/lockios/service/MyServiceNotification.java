/*
 * Mirrors the device's active notifications, except this app's own and media-style ones, to
 * ServiceControl as Gson JSON, and carries out cancel and open commands that arrive as local
 * broadcasts. When isSyncEnabled holds, connecting triggers a full sync that groups items by
 * package (id 3), and each posted or removed notification triggers an update for that one package
 * (id 12). Commands use the action "com.lanravik.ilock.lockios.action_notification", with an int
 * "data_service" that picks the operation and a "data_pkg" string that holds a key or a JSON array
 * of keys. The receiver is registered in onCreate and unregistered in onDestroy on the same
 * LocalBroadcastManager.
 */
package com.lanravik.ilock.lockios.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.google.gson.Gson;

import app.util.NotificationPrefs;
import app.util.LockPrefs;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import notifications.NewestFirstComparator;
import notifications.NotificationGroup;
import notifications.NotificationItem;

import wallpaper.ItemTimeComparator;
import wallpaper.NotificationTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MyServiceNotification extends NotificationListenerService {
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so unregistering
     * matches it.
     */
    public final NotificationActionReceiver notificationReceiver = new NotificationActionReceiver();

    private final class NotificationActionReceiver extends BroadcastReceiver {
        private NotificationActionReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {

            if (intent != null) {

                String action = intent.getAction();

                // Only this exact action is handled, and any other broadcast passes through with
                // no effect.
                if (action != null && !action.isEmpty() && action.equals("com.lanravik.ilock.lockios.action_notification")) {

                    // A missing extra gives -1, which matches no case, so nothing is done.
                    int typeData = intent.getIntExtra("data_service", -1);

                    // 30 cancels a list of keys, 40 cancels one notification by key, 50 cancels
                    // everything, 60 opens then cancels one key, and 3 triggers a full resync.
                    // Other values are ignored.
                    switch (typeData) {
                        case 30:

                            String pkg = intent.getStringExtra("data_pkg");

                            if (pkg != null && !pkg.isEmpty()) {

                                // Here "data_pkg" holds a JSON array of keys, such as ["k1","k2"],
                                // and StringArrayToken gives Gson the String[] target type.
                                String[] data = new Gson().fromJson(pkg, new StringArrayToken().getType());

                                if (data != null) {

                                    // cancelNotifications(String[]) needs API 21, so on older
                                    // devices the keys are parsed but nothing is cancelled.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                        cancelNotifications(data);
                                    }
                                }
                            }

                            break;
                        case 40:

                            pkg = intent.getStringExtra("data_pkg");

                            // A missing key ends handling without cancelling anything.
                            if (pkg == null) {

                                return;
                            }

                            // The extra is passed on as a notification key.
                            cancelNotificationByKey(pkg);

                            break;
                        case 50:

                            // Collect the keys of all active notifications and cancel them
                            ArrayList<String> keys = new ArrayList<>();

                            for (StatusBarNotification statusBarNotification : getActiveNotifications()) {

                                if (statusBarNotification != null) {

                                    try {

                                        // Each entry is wrapped in its own try, so a failure on
                                        // one key is logged and the others are still collected.
                                        keys.add(statusBarNotification.getKey());

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The list is copied into an array because cancelNotifications takes a
                            // String[]; with no active notifications the array is empty.
                            String[] keyArray = new String[keys.size()];

                            for (int i = 0; i < keys.size(); i++) {

                                keyArray[i] = keys.get(i);
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                cancelNotifications(keyArray);
                            }

                            break;
                        case 60:

                            pkg = intent.getStringExtra("data_pkg");

                            if (pkg == null) {

                                return;
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                // Content intents are fired before the key is cancelled.
                                // Cancelling first would drop the entry from the active list, and
                                // no intent would be sent.
                                for (StatusBarNotification statusBarNotification : getActiveNotifications(new String[]{pkg})) {

                                    if (statusBarNotification != null) {

                                        try {

                                            PendingIntent pendingIntent = statusBarNotification.getNotification().contentIntent;

                                            if (pendingIntent != null) {

                                                // send() can throw, for example when the
                                                // PendingIntent was cancelled; the error is logged,
                                                // the loop goes on, and the key is still cancelled
                                                // afterwards.
                                                pendingIntent.send();
                                            }

                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // Below API 21 no intent is sent and this call does nothing either.
                            cancelNotificationByKey(pkg);

                            break;
                        case 3:

                            // A resync request is ignored unless the preferences allow syncing.
                            if (isSyncEnabled()) {

                                syncNotifications();
                            }

                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds one NotificationGroup per package from the active notifications, sorts the groups
     * with NotificationTimeComparator and sends them to ServiceControl. When no group is built,
     * nothing is sent.
     */
    public final void syncNotifications() {

        ArrayList <NotificationGroup> groupData = new ArrayList<>();

        try {

            for (StatusBarNotification notification : getActiveNotifications()) {

                String pkg = notification.getPackageName();

                Notification noti = notification.getNotification();

                if (pkg != null && noti != null) {

                    // Notifications posted by this app itself are left out.
                    if (!pkg.equals(getPackageName())) {

                        NotificationItem item = buildNotificationInfo(notification);

                        // Media notifications are not listed
                        if (item == null) {

                            continue;
                        }

                        boolean createNew = true;

                        Iterator iterator = groupData.iterator();

                        // Add the item to the group of its package, or start a new group
                        while(true) {

                            if (iterator.hasNext()) {

                                NotificationGroup group = (NotificationGroup)iterator.next();

                                if (!group.notifications.get(0).packageName.equals(pkg)) {

                                    continue;
                                }

                                pkg = ((NotificationItem) group.notifications.get(0)).packageName;

                                group.notifications.add(item);

                                // The group is re-sorted with NewestFirstComparator after each
                                // insertion.
                                Collections.sort(group.notifications, NewestFirstComparator.INSTANCE);

                                long lastTime = item.time;

                                long lastTimePrev = group.time;

                                // The group keeps the largest post time: a group time of 1000 with
                                // an item at 1500 becomes 1500, while an item at 800 leaves it at
                                // 1000.
                                if (lastTime > lastTimePrev) {

                                    group.time = item.time;
                                }

                                createNew = false;
                            }

                            if (createNew) {

                                groupData.add(new NotificationGroup(item));
                            }

                            break;
                        }
                    }
                }
            }

            if (groupData.size() > 0) {

                Collections.sort(groupData, NotificationTimeComparator.INSTANCE);

                Intent intent = new Intent(this, ServiceControl.class);

                // Id 3 tells ServiceControl the payload is the full grouped list.
                intent.putExtra("data_id_notification", 3);

                intent.putExtra("data_service", new Gson().toJson(groupData));

                startService(intent);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public final boolean isSyncEnabled() {

        // The notifications preference must be on, and at least one of lock or overlay must be
        // enabled.
        return NotificationPrefs.isNotificationsEnabled(this) && (LockPrefs.isLockEnabled(this) || LockPrefs.isOverlayEnabled(this));
    }

    /**
     * Returns null for media-style notifications, and also when the notification or its extras are
     * missing or it comes from this app; callers skip null results.
     */
    public final NotificationItem buildNotificationInfo(StatusBarNotification notification) {

        NotificationItem item = null;

        Notification notif = notification.getNotification();

        String packageName = notification.getPackageName();

        if (notif != null && notif.extras != null && !packageName.equals(getPackageName())) {

            String template = notif.extras.getString("android.template");

            if (template != null) {

                // This is a case-insensitive substring match, so a template such as
                // "android.app.Notification$MediaStyle" is excluded once lowercased.
                if (template.toLowerCase().contains("mediastyle")) {

                    return null;
                }
            }

            item = new NotificationItem();

            // getLargeIcon needs API 23. When there is no large icon, the exception from calling
            // loadDrawable on null is caught, and the item is built without an icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && NotificationPrefs.isLargeIconEnabled(this)) {

                try {

                    Drawable icon = notif.getLargeIcon().loadDrawable(this);

                    if (icon != null) {

                        item.saveIcon(this, icon, packageName);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            item.packageName = packageName;

            item.time = notification.getPostTime();

            item.title = notif.extras.getString("android.title");

            item.content = notif.extras.getString("android.text");

            // When the text is missing or empty the sub-text is used instead, and the content can
            // still end up null.
            if (item.content == null || item.content.isEmpty()) {

                item.content = notif.extras.getString("android.subText");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

                // Below API 20 the key is not set.
                item.key = notification.getKey();
            }

            item.isClear = notification.isClearable();
        }

        return item;
    }

    /**
     * Sends ServiceControl the current notifications of one package as JSON, sorted by time.
     */
    public final void sendPackageNotifications(String pkgName) {

        ArrayList <NotificationItem> notifications = new ArrayList<>();

        try {

            StatusBarNotification[] statusBarNotifications = getActiveNotifications();

            for (StatusBarNotification notification : statusBarNotifications) {

                String pkg = notification.getPackageName();

                Notification noti = notification.getNotification();

                if (pkg != null && noti != null) {

                    // The check is on the requested package, so a request for this app's own
                    // package adds nothing and sends an empty list.
                    if (!pkgName.equals(getPackageName())) {

                        if (pkgName.equals(pkg)) {

                            NotificationItem item = buildNotificationInfo(notification);

                            if (item != null) {

                                notifications.add(item);
                            }
                        }
                    }
                }
            }

            if (notifications.size() > 0) {

                Collections.sort(notifications, ItemTimeComparator.INSTANCE);
            }

            // Unlike syncNotifications, the list is sent even when empty, so a package whose last
            // notification was removed is reported with no items.
            Intent intent = new Intent(this, ServiceControl.class);

            // Id 12 marks a single package's update, and "data_pkg" names that package.
            intent.putExtra("data_id_notification", 12);

            intent.putExtra("data_service", new Gson().toJson(notifications));

            intent.putExtra("data_pkg", pkgName);

            startService(intent);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The parameter is used as a notification key. cancelNotification(String) needs API 21, so on
     * older devices this call does nothing.
     */
    public final void cancelNotificationByKey(String pkgName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            cancelNotification(pkgName);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver, new IntentFilter("com.lanravik.ilock.lockios.action_notification"));
    }

    @Override
    public final void onDestroy() {

        // The receiver is unregistered before super.onDestroy so no command arrives while the
        // service is torn down.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);

        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();

        // On connection a full sync runs, so the receiver starts from the complete current set.
        if (isSyncEnabled()) {

            syncNotifications();
        }
    }

    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification notification) {
        super.onNotificationPosted(notification);

        String pkgName = notification.getPackageName();

        if (pkgName != null) {

            if (isSyncEnabled()) {

                // A new post resends only its own package's list instead of running a full sync.
                sendPackageNotifications(pkgName);
            }
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification notification) {
        super.onNotificationRemoved(notification);

        String pkgName = notification.getPackageName();

        if (pkgName != null) {

            if (isSyncEnabled()) {

                // A removal also resends that package's list, which may now be empty.
                sendPackageNotifications(pkgName);
            }
        }
    }
}
