/*
 * Drives RippleView's radius from its animator's 0 to 200 value. The first half grows the radius
 * to the view height and the second shrinks it back, never below a floor of the smaller screen
 * dimension / 70. Each frame redraws the view.
 */
package app.notice;

import android.animation.ValueAnimator;

import app.util.ImageUtils;

public final class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RippleView owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float t = ((Float) this.owner.animator.getAnimatedValue()).floatValue();
        if (t < 100.0f) {
            // Growing phase, e.g. height 300 at t 50 gives 150 px; shrinking mirrors this, so t
            // 150 also gives 150 px.
            this.owner.radius = (((float) this.owner.getHeight()) * t) / 100.0f;
        } else {
            if (this.owner.radius > ((float) ImageUtils.getMinScreenDimension(this.owner.getContext())) / 70.0f) {
                this.owner.radius = ((float) this.owner.getHeight()) - ((((float) this.owner.getHeight()) * (t - 100.0f)) / 100.0f);
            }
            if (this.owner.radius < ((float) ImageUtils.getMinScreenDimension(this.owner.getContext())) / 70.0f) {
                this.owner.radius = ((float) ImageUtils.getMinScreenDimension(this.owner.getContext())) / 70.0f;
            }
        }
        this.owner.invalidate();
    }

    public RippleUpdateListener(RippleView owner) {
        this.owner = owner;
    }
}
