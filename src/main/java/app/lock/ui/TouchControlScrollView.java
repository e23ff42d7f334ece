/*
 * ScrollView whose drag scrolling can be turned off. While touchEnabled is false it never
 * intercepts touch events, so they stay with its children.
 */
package app.lock.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class TouchControlScrollView extends ScrollView {
	public boolean touchEnabled = true;

	public TouchControlScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		if (touchEnabled) {
			return super.onInterceptTouchEvent(motionEvent);
		}
		return false;
	}

	public void setTouchEnabled(boolean touchOn) {
		touchEnabled = touchOn;
	}
}
