/*
 * Shared, stateless time interpolator whose output starts at zero and swings above and below zero.
 */
package app.lock.ui;

import android.animation.TimeInterpolator;

public final class OscillateInterpolator implements TimeInterpolator {
    public static final OscillateInterpolator INSTANCE = new OscillateInterpolator();

    // Damped sine: three full oscillations decaying exponentially
    @Override
    public float getInterpolation(float input) {
        double twice = (double) (input * 2.0f);
        // The sine argument is 6π·input, so at input 1 the output is sin(6π)=0, with the envelope
        // already down to e^-2≈0.135.
        double d = 3.0f * input * 2.0f;
        return (float) (Math.sin(d * 3.141592653589793d) * Math.exp(-twice));
    }
}
