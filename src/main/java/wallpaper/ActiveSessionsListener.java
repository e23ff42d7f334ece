/*
 * Relays each change in the system's list of active media sessions to the service, passing the new
 * controller list straight to updateSessions.
 */
package wallpaper;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import com.lanravik.ilock.lockios.service.ServiceControl;

import java.util.List;

public final class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener
{
    public final ServiceControl service;
    
    public ActiveSessionsListener(final ServiceControl service) {
        this.service = service;
    }
    
    @Override
    public final void onActiveSessionsChanged(final List<MediaController> list) {
        this.service.updateSessions(list);
    }
}
