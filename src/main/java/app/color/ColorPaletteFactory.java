/*
 * Builds the renderer that the colour picker calls to paint its wheel. Each draw walks rings from
 * the centre outwards and spaces dots evenly round each ring. Each dot's colour comes from its
 * angle and distance, with the caller's lightness as the HSV value.
 */
package app.color;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import colorpicker.ColorWheelRenderer;

/**
 * Draws the colour picker's wheel: rings of dots, hue going round and saturation going outwards.
 */
public final class ColorPaletteFactory {
    private ColorPaletteFactory() {
    }

    public static ColorWheelRenderer createRenderer(int type) {
        return new ColorWheelRenderer() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness) {
                // A dot's radius is half a ring step: radius 100 and density 10 give dots of
                // radius 5.
                float dot = radius / density / 2f;
                float[] hsv = {0f, 0f, lightness};
                for (int ring = 0; ring < density; ring++) {
                    // Rings run from the centre out to the radius minus one dot, so the outer dots
                    // end at the edge: ring 9 of 10 sits at 95.
                    float r = ring * (radius - dot) / (density - 1);
                    // Dots sit 2.2 dot radii apart along the ring, so r 95 with dot 5 gets about
                    // 54 dots. The centre ring always gets one.
                    int count = Math.max(1, (int) (2 * Math.PI * r / (2.2f * dot)));
                    for (int k = 0; k < count; k++) {
                        double angle = 2 * Math.PI * k / count;
                        hsv[0] = (float) Math.toDegrees(angle);
                        hsv[1] = r / radius;
                        paint.setColor(Color.HSVToColor(hsv));
                        // y is subtracted because canvas y grows downwards, so hue 0 lies to the
                        // right and hue rises counter-clockwise.
                        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)), dot, paint);
                    }
                }
            }
        };
    }
}
