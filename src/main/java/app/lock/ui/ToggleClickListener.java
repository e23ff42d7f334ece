/*
 * Flips a SwitchView's checked flag on a tap and animates the change over 300 ms. Turning on, the
 * thumb slides right by the view's width minus its height and the on track fades in; turning off,
 * the thumb returns to 0 and the off track fades in. The on-track animation's end listener then
 * reports the new state.
 */
package app.lock.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final SwitchView toggle;

    public ToggleClickListener(SwitchView toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View source) {
        SwitchView s = toggle;
        s.thumb.clearAnimation();
        s.onTrack.clearAnimation();
        s.offTrack.clearAnimation();
        s.checked = !s.checked;

        if (s.checked) {
            s.thumb.animate().translationX(s.getWidth() - s.getHeight()).setDuration(300).start();
            s.offTrack.animate().alpha(0).setDuration(300).start();
            s.onTrack.animate().alpha(1).setDuration(300).setListener(new ShowEndListener(s))
                    .start();
        } else {
            s.thumb.animate().translationX(0).setDuration(300).start();
            s.offTrack.animate().alpha(1).setDuration(300).start();
            s.onTrack.animate().alpha(0).setDuration(300).setListener(new HideEndListener(s))
                    .start();
        }
    }
}
