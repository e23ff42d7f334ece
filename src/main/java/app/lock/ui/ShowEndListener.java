/*
 * Runs when the toggle's on animation ends and, if a status listener is set, passes the toggle's
 * final checked state to the owning settings item's listener. The status listener is cast to
 * SwitchResultForwarder, so it must be one.
 */
package app.lock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ShowEndListener extends AnimatorListenerAdapter {
    public final SwitchView toggle;

    public ShowEndListener(SwitchView toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        SwitchView s = toggle;
        SwitchView.StatusListener listener = s.statusListener;
        if (listener != null) {
            boolean isOn = s.checked;
            SettingsItemView item = ((SwitchResultForwarder) listener).item;
            item.listener.onChanged(item, isOn);
        }
    }
}
