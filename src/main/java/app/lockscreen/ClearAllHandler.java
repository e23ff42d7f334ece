/*
 * Implements the header's clear-all listener, holding the notification container that the
 * clear-all action belongs to.
 */
package app.lockscreen;

import app.notice.NotificationHeaderView;

public final class ClearAllHandler implements NotificationHeaderView.ClearAllListener {
    public final NotificationContainer parent;

    public ClearAllHandler(NotificationContainer parent) {
        this.parent = parent;
    }
}
