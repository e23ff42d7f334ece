/*
 * Forwards the camera button's long press to the lock screen as ACTION_CAMERA.
 */
package app.lockscreen;

import android.view.View;

/**
 * A long press on the camera button opens the camera, after the passcode when one is pending.
 */
public final class CameraLongClickListener implements View.OnLongClickListener {
    public final LockScreenView owner;

    public CameraLongClickListener(LockScreenView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.handleAction(LockScreenView.ACTION_CAMERA);
        // Returning true consumes the long press, so no click follows when the finger lifts.
        return true;
    }
}
