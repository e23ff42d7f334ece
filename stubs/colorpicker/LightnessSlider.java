// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the lightness slider, from black to the chosen colour at full lightness.
package colorpicker;

import android.content.Context;
import android.graphics.Color;

public class LightnessSlider extends ColorSlider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        value = hsv[2];
        setBarColor(color);
    }

    @Override
    protected int[] barColors() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        return new int[]{Color.BLACK, Color.HSVToColor(hsv)};
    }

    @Override
    protected void onValue(float value) {
        wheel.setLightness(value);
    }
}
