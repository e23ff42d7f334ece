/*
 * FlashController callback that keeps a reference to the service, set once at construction.
 */
package wallpaper;

import app.util.FlashController;

import com.lanravik.ilock.lockios.service.ServiceControl;

public final class ServiceControlCallback implements FlashController.Callback
{
    public final ServiceControl service;
    
    public ServiceControlCallback(final ServiceControl service) {
        this.service = service;
    }
}
