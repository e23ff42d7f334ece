package app.notice;

import android.animation.TimeInterpolator;

public final class DecayingSineInterpolator implements TimeInterpolator {
    public static final DecayingSineInterpolator INSTANCE = new DecayingSineInterpolator();

    @Override
    public final float getInterpolation(float interpolation) {
        // Damped sine: three full oscillations fading out over the animation.
        double angle = 3.0f * interpolation * 2.0f;
        // The result is 0 at both ends, so the property settles back to its start. The envelope
        // falls to e^-2, about 0.135, at t = 1.
        return (float) (Math.exp(-interpolation * 2.0f) * Math.sin(angle * Math.PI));
    }
}
