// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the renderer that draws its wheel.
package colorpicker;

import android.graphics.Canvas;

public interface ColorWheelRenderer {
    void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness);
}
