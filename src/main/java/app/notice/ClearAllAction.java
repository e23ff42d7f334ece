/*
 * A one-method callback for clearing all of a group's notifications.
 */
package app.notice;

/**
 * Clears every notification of one group.
 */
public interface ClearAllAction {
    void clearAll();
}
