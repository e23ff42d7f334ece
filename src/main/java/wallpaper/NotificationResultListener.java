/*
 * Notification result listener that the overlay's constructor hands to the lock view; its body
 * only keeps references to the overlay and the service.
 */
package wallpaper;

import app.lockscreen.ServiceConnector;

import com.lanravik.ilock.lockios.service.ServiceControl;

public final class NotificationResultListener implements ServiceConnector
{
    public final LockScreenOverlay owner;
    public final ServiceControl service;
    
    public NotificationResultListener(final LockScreenOverlay owner, final ServiceControl service) {
        this.owner = owner;
        this.service = service;
    }
}
