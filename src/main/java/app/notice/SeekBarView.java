/*
 * A custom slider drawn with one paint. The track and knob are placed from progress/max, and a
 * touch moves progress straight to the finger. While a finger is down, it switches off an
 * enclosing TouchControlScrollView's touch so dragging the knob does not scroll the page, and it
 * turns that touch back on at lift or cancel.
 */
package app.notice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import app.lock.ui.TouchControlScrollView;

/**
 * Slider that follows the finger. style 0 is a thin progress line (the track position), 1 a
 * plain slider with a round knob (volume, sizes) and 2 a slider over a clear-to-colour ramp
 * (alpha). setProgress only redraws; a finger move reports onSeekTo, a lift onVolumeChanged.
 */
public final class SeekBarView extends View {
    public interface SeekBarListener {
        void onSeekTo(SeekBarView seekBar);

        void onVolumeChanged(View view);
    }

    /**
     * Read by knobRadius and onDraw; nothing here redraws when it changes.
     */
    public int style;
    /**
     * A max of 0 or less makes fraction 0, so the knob rests at the left end.
     */
    public long max = 100;
    public long progress;
    public int color = Color.WHITE;
    /**
     * May be null, and every call to it is checked first.
     */
    public SeekBarListener listener;
    public TouchControlScrollView scrollView;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBarView(Context context) {
        super(context);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public long getMax() {
        return max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    public void setColorSeekbar(int color) {
        this.color = color;
        invalidate();
    }

    public void setOnSeekBarChange(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setMyScrollView(TouchControlScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final float knobRadius() {
        // Style 0 draws a small knob (h/6) and the others a large one (h/2.5): at height 30 that
        // is 5 or 12 px.
        return style == 0 ? getHeight() / 6.0f : getHeight() / 2.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float knob = knobRadius();
        // The track is inset by the knob radius at both ends, so the knob stays whole at 0 and at
        // max.
        float left = knob;
        float right = getWidth() - knob;
        float cy = getHeight() / 2.0f;
        float line = style == 0 ? getHeight() / 10.0f : getHeight() / 8.0f;
        // At width 300, height 30, style 1 and progress 50 of 100, left 12 and right 288 give x
        // 150.
        float x = left + (right - left) * fraction();
        paint.setShader(null);
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawRoundRect(left, cy - line, right, cy + line, line, line, paint);
        if (style == 2) {
            // Alpha is cleared at the left end and set to full at the right, so the ramp runs from
            // clear to the solid colour.
            paint.setShader(new LinearGradient(left, 0, right, 0, color & 0x00ffffff, color | 0xff000000, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(left, cy - line, right, cy + line, line, line, paint);
            paint.setShader(null);
        } else {
            paint.setColor(Color.parseColor("#8a000000"));
            // Styles 0 and 1 darken only the part of the track left of the knob, which shows the
            // progress.
            canvas.drawRoundRect(left, cy - line, x, cy + line, line, line, paint);
        }
        paint.setColor(style == 0 ? Color.parseColor("#8a000000") : Color.WHITE);
        canvas.drawCircle(x, cy, knob, paint);
        if (style != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#33000000"));
            canvas.drawCircle(x, cy, knob, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public final float fraction() {
        if (max <= 0) {
            return 0;
        }
        // Clamped to 0..1, so progress above max or below 0 still draws the knob inside the track.
        return Math.max(0, Math.min(1, (float) progress / max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && scrollView != null) {
            // Touch is switched off only on down, and it is switched back on at up or cancel.
            scrollView.setTouchEnabled(false);
        }
        // Down is handled like a move, so a tap makes the knob jump to the finger.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float knob = knobRadius();
            float width = getWidth() - 2 * knob;
            // A touch at x 150 with knob 12 and width 300 gives (150-12)/276 = 0.5, so progress 50
            // of 100. Touches past either end are clamped.
            float touchFraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - knob) / width));
            progress = Math.round(touchFraction * max);
            invalidate();
            if (listener != null) {
                listener.onSeekTo(this);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrollView != null) {
                scrollView.setTouchEnabled(true);
            }
            if (listener != null) {
                listener.onVolumeChanged(this);
            }
        }
        // Always true, so the view keeps getting the moves and the lift that follow a down.
        return true;
    }
}
