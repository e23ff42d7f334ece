/*
 * Runnable whose work depends on kind: only kind 3 does anything, adding the service's overlay
 * view with its layout params through the service's window manager, and every other kind is a
 * no-op.
 */
package startup;

import com.lanravik.ilock.lockios.service.ServiceControl;

/** Kind 3: attaches the service's 10x10 probe window once; layoutRunnable reads its position. */
public final class StartupTask implements Runnable {
    public final int kind;
    public final ServiceControl service;

    public StartupTask(int kind, ServiceControl service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        // The flag blocks a second addView of the same view, which the window manager rejects; it
        // is set only after addView returns, so a throwing add leaves it false.
        if (kind == 3 && !service.overlayAdded) {
            service.windowManager.addView(service.overlayView, service.overlayParams);
            service.overlayAdded = true;
        }
    }
}
