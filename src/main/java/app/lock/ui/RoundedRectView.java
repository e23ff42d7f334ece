/*
 * View that fills one anti-aliased rounded rectangle in the color given to setColor. Its geometry
 * is fixed from the screen width on the first draw.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class RoundedRectView extends View {

	public RectF bounds;
	public final Paint paint;
	public float radius;

	public RoundedRectView(Context context) {
		super(context);
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		paint = new Paint(1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rect starts above the view so only the bottom corners appear rounded
		if (bounds == null) {
			// Bounds and radius are computed only on the first draw, so later size changes keep
			// the first width and height. On a 1080px-wide screen the top is -324 and the radius
			// 45.36.
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			bounds = new RectF(0.0f, ((float) (-screenWidth) * 3.0f) / 10.0f, (float) getWidth(), (float) getHeight());
			radius = ((((float) screenWidth) * 4.2f) / 100.0f);
		}
		RectF rectF = bounds;
		float cornerRadius = radius;
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}
}
