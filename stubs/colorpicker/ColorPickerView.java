// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the colour wheel. A touch picks hue (angle) and saturation (distance from the centre); the
// lightness and alpha sliders set the rest.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public final List<ColorChangeListener> colorChangeListeners = new ArrayList<>();
    /** Initial colours, and the index of the selected one. */
    public Integer[] initialColors;
    public int selectedIndex;
    private ColorWheelRenderer renderer;
    private int density = 10;
    private boolean showBorder;
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 255;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(4f);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.wheel = this;
        slider.setColor(getSelectedColor());
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.wheel = this;
        slider.setColor(getSelectedColor());
    }

    /** Makes color the chosen one; with updateSliders the sliders follow. */
    public void selectColor(int color, boolean updateSliders) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        if (updateSliders) {
            updateSliders();
        }
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    /** From the lightness slider. */
    public void setLightness(float value) {
        hsv[2] = value;
        changed();
    }

    /** From the alpha slider. */
    public void setAlphaValue(float value) {
        alpha = Math.round(value * 255);
        changed();
    }

    private void changed() {
        if (alphaSlider != null) {
            alphaSlider.setBarColor(getSelectedColor());
        }
        for (ColorChangeListener listener : colorChangeListeners) {
            listener.onColorPicked();
        }
        invalidate();
    }

    private void updateSliders() {
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /**
     * A touch maps straight to a continuous hue and saturation here, unlike the library's wheel,
     * which snaps to the nearest of its drawn colour circles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        hsv[0] = angle < 0 ? angle + 360f : angle;
        hsv[1] = radius <= 0 ? 0f : Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        if (lightnessSlider != null) {
            lightnessSlider.setBarColor(getSelectedColor());
        }
        changed();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (renderer != null) {
            renderer.draw(canvas, cx, cy, radius, density, hsv[2]);
        }
        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) (hsv[1] * radius * Math.cos(angle));
        float y = cy - (float) (hsv[1] * radius * Math.sin(angle));
        marker.setColor(showBorder ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, radius / density / 2f + 4f, marker);
    }
}
