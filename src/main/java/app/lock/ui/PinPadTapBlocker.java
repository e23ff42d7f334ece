/*
 * A shared, stateless listener with an empty onClick, so one instance can serve any number of
 * views.
 */
package app.lock.ui;

import android.view.View;

public final class PinPadTapBlocker implements View.OnClickListener {
	/**
	 * Shared instance that makes a view clickable, so taps stop there without any action.
	 */
	public static final PinPadTapBlocker INSTANCE = new PinPadTapBlocker();

	@Override
	public void onClick(View view) {
	}
}
