/*
 * Signal-style indicator that draws four white rounded bars of rising height. The first `level`
 * bars are opaque and the rest dimmed. setStatus changes the level and redraws.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class StrengthBarsView extends View {
	public final RectF bounds;
	public int level;
	public final Paint paint;

	public StrengthBarsView(Context context) {
		super(context);
		bounds = new RectF();
		// Starts with two bars lit. A level of 0 or below dims all four, and 4 or above lights all
		// of them.
		level = 2;
		paint = new Paint(1);
		paint.setColor(-1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The corner radius scales with the width, about 5.7px for a 108px-wide view.
		float radius = ((float) getWidth()) / 19.0f;
		// Four bars of rising height; bars below the level are drawn opaque
		for (int i = 0; i < 4; i++) {
			int activeCount = level;
			// Alpha 65 leaves unlit bars at about a quarter of full opacity.
			paint.setAlpha(i < activeCount ? 255 : 65);
			if (i == 0) {
				// Each bar is 17.7–17.8% of the width wide, with gaps of 9.6–9.7%. All bars rest
				// on the bottom edge, and their tops sit at 61.5%, 46.2%, 23.1% and 0% of the
				// height.
				bounds.set(0.0f, (((float) getHeight()) * 61.5f) / 100.0f, (((float) getWidth()) * 17.7f) / 100.0f,
						(float) getHeight());
			} else if (i == 1) {
				bounds.set((((float) getWidth()) * 27.4f) / 100.0f, (((float) getHeight()) * 46.2f) / 100.0f,
						(((float) getWidth()) * 45.2f) / 100.0f, (float) getHeight());
			} else if (i != 2) {
				bounds.set((((float) getWidth()) * 82.3f) / 100.0f, 0.0f, (float) getWidth(), (float) getHeight());
			} else {
				bounds.set((((float) getWidth()) * 54.8f) / 100.0f, (((float) getHeight()) * 23.1f) / 100.0f,
						(((float) getWidth()) * 72.6f) / 100.0f, (float) getHeight());
			}
			RectF rectF = bounds;
			canvas.drawRoundRect(rectF, radius, radius, paint);
		}
	}

	public void setStatus(int newLevel) {
		level = newLevel;
		invalidate();
	}
}
