/*
 * Raw Comparator over NotificationItem, so an element of any other type fails with
 * ClassCastException at the casts. Sorting a list with INSTANCE puts the most recent items at the
 * front.
 */
package wallpaper;

import java.util.Comparator;

import notifications.NotificationItem;

/**
 * Orders notification items by time, with the larger time first. It holds no state, so the shared
 * INSTANCE is used.
 */
public final class ItemTimeComparator implements Comparator
{
    public static final ItemTimeComparator INSTANCE;
    
    static {
        INSTANCE = new ItemTimeComparator();
    }
    
    // newest first
    @Override
    public final int compare(final Object first, final Object second) {
        final NotificationItem notificationItem = (NotificationItem)first;
        final NotificationItem notificationItem2 = (NotificationItem)second;
        // Example: comparing times 100 and 200 returns 1, so the item with time 200 sorts ahead.
        return Long.compare(notificationItem2.time, notificationItem.time);
    }
}
