/*
 * Draws a rounded bar across the full width whose bottom edge is at radius, with corners sized
 * from the smaller screen dimension / 50. The constructor sets up a one-second 0 to 200 animator
 * that RippleUpdateListener turns into a grow-then-shrink of radius. The animator is not started
 * here.
 */
package app.notice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.util.ImageUtils;

public final class RippleView extends View {
    public final ValueAnimator animator;
    public final Paint paint;
    public float radius;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = ((float) ImageUtils.getMinScreenDimension(getContext())) / 50.0f;
        canvas.drawRoundRect(0.0f, 0.0f, getWidth(), this.radius, unit, unit, this.paint);
    }

    public RippleView(Context context) {
        super(context);
        // Starts at the same floor the listener clamps to, so the bar is a thin strip before any
        // animation.
        this.radius = ((float) ImageUtils.getMinScreenDimension(getContext())) / 70.0f;
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setColor(Color.parseColor("#90afd8f7"));
        this.animator = ValueAnimator.ofFloat(0.0f, 200.0f);
        this.animator.setDuration(1000);
        this.animator.addUpdateListener(new RippleUpdateListener(this));
    }


    public void setColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }
}
