/*
 * Orders notification-list builders by their group's time, so the lock screen can sort its groups.
 */
package app.lockscreen;

import app.notice.NotificationListBuilder;

import java.util.Comparator;

public final class GroupTimeComparator implements Comparator<NotificationListBuilder> {
    public static final GroupTimeComparator INSTANCE = new GroupTimeComparator();

    /**
     * Long.compare avoids the overflow that subtracting two long times could cause, and equal
     * times compare as 0.
     */
    @Override
    public final int compare(NotificationListBuilder first, NotificationListBuilder second) {
        // Sorts groups newest first by group.time: with times 2000 and 1000, the 2000 group comes
        // first.
        return Long.compare(second.group.time, first.group.time);
    }
}
