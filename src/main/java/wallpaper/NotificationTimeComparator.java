package wallpaper;

import java.util.Comparator;

import notifications.NotificationGroup;

/**
 * Orders notification groups by time, with the larger time first. It holds no state, so the shared
 * INSTANCE is used.
 */
public final class NotificationTimeComparator implements Comparator
{
    public static final NotificationTimeComparator INSTANCE;
    
    static {
        INSTANCE = new NotificationTimeComparator();
    }
    
    // newest first
    @Override
    public final int compare(final Object first, final Object second) {
        final NotificationGroup notificationGroup = (NotificationGroup)first;
        final NotificationGroup notificationGroup2 = (NotificationGroup)second;
        // Example: comparing times 100 and 200 returns 1, so the group with time 200 sorts
        // ahead.
        return Long.compare(notificationGroup2.time, notificationGroup.time);
    }
}
