// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// a horizontal slider over a colour bar; dragging sets a value from 0 to 1.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public abstract class ColorSlider extends View {
    public ColorPickerView wheel;
    protected float value = 1f;
    protected int color = Color.WHITE;
    private boolean showBorder;
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        super(context);
        handle.setStyle(Paint.Style.STROKE);
        handle.setStrokeWidth(4f);
    }

    /** Takes the chosen colour and sets the value from it. */
    public abstract void setColor(int color);

    /** The bar's colours at value 0 and 1. */
    protected abstract int[] barColors();

    protected abstract void onValue(float value);

    /** The chosen colour changed elsewhere; the value stays. */
    public void setBarColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 3f;
        value = getWidth() <= 2 * r ? 0f : Math.max(0f, Math.min(1f, (event.getX() - r) / (getWidth() - 2 * r)));
        if (wheel != null) {
            onValue(value);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 3;
        bar.setShader(new LinearGradient(r, 0, getWidth() - r, 0, barColors(), null, Shader.TileMode.CLAMP));
        canvas.drawRect(r, h / 3, getWidth() - r, h * 2 / 3, bar);
        handle.setColor(showBorder ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(r + value * (getWidth() - 2 * r), h / 2, r, handle);
    }
}
