/*
 * Orders notification items by descending time, so newer items sort before older ones.
 */
package notifications;

import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
    public static final NewestFirstComparator INSTANCE = new NewestFirstComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        NotificationItem notificationItem = (NotificationItem) first;
        // The arguments are swapped, so times 300 and 100 put the item with time 300 first.
        return Long.compare(((NotificationItem) second).time, notificationItem.time);
    }
}
