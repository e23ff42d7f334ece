/*
 * Turns a tap on a player button into a media transport command on the service's active
 * MediaController. The view id picks the command: 994 skips back, 995 skips forward, and any other
 * id toggles between play and pause. Nothing happens below API 21, or when the controller, its
 * transport controls or its playback state is missing.
 */
package app.notice;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.view.View;

import com.lanravik.ilock.lockios.service.ServiceControl;

public final class MediaClickListener implements View.OnClickListener {
    public final PlayerControlView holder;

    public MediaClickListener(PlayerControlView holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        PlayerControlView holder = this.holder;
        // The default is the toggle, so every id other than 994 or 995 plays or pauses.
        String data = "data_play";
        if (v.getId() == 994) {
            data = "data_pre";
        } else if (v.getId() == 995) {
            data = "data_nex";
        }
        // holder.controller is the service's PlayerController.
        ServiceControl.PlayerController handler = (ServiceControl.PlayerController) holder.controller;
        // MediaController exists only from API 21 on, so on older devices the click does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            ServiceControl control = handler.service;
            MediaController mediaController = control.activeController;
            // All three are checked before any use; if any is null, the click is dropped silently.
            if (mediaController != null && mediaController.getTransportControls() != null
                    && control.activeController.getPlaybackState() != null) {
                if (data.equals("data_play")) {
                    // Only STATE_PLAYING pauses; any other state, such as paused, stopped or
                    // buffering, sends play.
                    if (control.activeController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                        control.activeController.getTransportControls().pause();
                    } else {
                        control.activeController.getTransportControls().play();
                    }
                } else if (data.equals("data_pre")) {
                    control.activeController.getTransportControls().skipToPrevious();
                } else {
                    control.activeController.getTransportControls().skipToNext();
                }
            }
        }
    }

}
