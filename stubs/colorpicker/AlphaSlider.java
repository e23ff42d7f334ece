// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the alpha slider, from transparent to the chosen colour fully opaque.
package colorpicker;

import android.content.Context;
import android.graphics.Color;

public class AlphaSlider extends ColorSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        value = Color.alpha(color) / 255f;
        setBarColor(color);
    }

    @Override
    protected int[] barColors() {
        return new int[]{color & 0x00ffffff, color | 0xff000000};
    }

    @Override
    protected void onValue(float value) {
        wheel.setAlphaValue(value);
    }
}
