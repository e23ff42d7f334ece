/*
 * Toggle switch drawn from three stacked children: an "on" track, an "off" track over it, and a
 * thumb on top. setStatus shows one track by alpha and slides the thumb to the left or right end.
 * Clicks go to a ToggleClickListener built around this view. A status listener can be stored
 * through setStatusResult.
 */
package app.lock.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanravik.ilock.lockios.R;

public final class SwitchView extends RelativeLayout {
	public boolean checked;
	public StatusListener statusListener;
	public View offTrack;
	public View onTrack;
	public View thumb;

	public interface StatusListener {
	}

	public SwitchView(Context context) {
		super(context);
		thumb = new View(getContext());
		thumb.setBackgroundResource(R.drawable.ic_thumb_switch);
		offTrack = new View(getContext());
		offTrack.setBackgroundResource(R.drawable.ic_bg_switch_off);
		onTrack = new View(getContext());
		onTrack.setBackgroundResource(R.drawable.ic_bg_switch_on);
		// Child order sets the drawing order, so the off track covers the on track and the thumb,
		// added last, lies above both.
		addView(onTrack, new LayoutParams(-1, -1));
		addView(offTrack, new LayoutParams(-1, -1));
		setOnClickListener(new ToggleClickListener(this));
		LayoutParams layoutParams = new LayoutParams(
				(int) ((((float) getResources().getDisplayMetrics().widthPixels) * 6.3f) / 100.0f), -1);
		addView(thumb, layoutParams);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-applies the shift after each layout, since the width may only now be known or may
		// have changed.
		if (checked) {
			thumb.setTranslationX((float) (getWidth() - getHeight()));
		}
	}

	public void setStatus(boolean status) {
		checked = status;
		if (status) {
			offTrack.setAlpha(0.0f);
			onTrack.setAlpha(1.0f);
			// Before the first layout the width is unknown; onLayout moves the thumb then
			if (getWidth() > 0) {
				thumb.setTranslationX((float) (getWidth() - getHeight()));
			}
		} else {
			offTrack.setAlpha(1.0f);
			onTrack.setAlpha(0.0f);
			thumb.setTranslationX(0.0f);
		}
	}

	public void setStatusResult(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

}
