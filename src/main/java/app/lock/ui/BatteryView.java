/*
 * Draws the glyph from level and charging alone. Setting those public fields does not redraw by
 * itself, so the view needs an invalidate after a change.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Battery glyph: an outline filled up to level percent, green while charging.
 */
public final class BatteryView extends View {
	public int level = 100;
	public boolean charging;
	public final Paint paint;
	public final RectF bounds;

	public BatteryView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bounds = new RectF();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// All sizes scale with the height: at h 24 the stroke is 2 and the corner radius is 4.8.
		float stroke = h / 12.0f;
		float radius = h / 5.0f;
		float body = w * 0.9f;
		paint.setColor(Color.WHITE);
		paint.setAlpha(130);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		// The outline is inset by half a stroke so the whole stroke stays inside the view.
		bounds.set(stroke / 2, stroke / 2, body - stroke / 2, h - stroke / 2);
		canvas.drawRoundRect(bounds, radius, radius, paint);
		paint.setStyle(Paint.Style.FILL);
		// The nub fills from just past the body to the right edge, over the middle 40% of the
		// height.
		bounds.set(body + stroke, h * 0.3f, w, h * 0.7f);
		canvas.drawRoundRect(bounds, radius / 2, radius / 2, paint);
		// Clamping keeps the fill inside the body: level 150 draws full and -5 draws nothing.
		int percent = Math.max(0, Math.min(100, level));
		paint.setColor(charging ? Color.parseColor("#4cd964") : Color.WHITE);
		// The fill is inset by two strokes. With w 50 (body 45), h 24 and level 50, it spans x 4
		// to 22.5.
		bounds.set(stroke * 2, stroke * 2, stroke * 2 + (body - stroke * 4) * percent / 100.0f, h - stroke * 2);
		canvas.drawRoundRect(bounds, radius / 2, radius / 2, paint);
	}
}
