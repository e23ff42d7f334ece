package app.lock.ui;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
	/**
	 * Shared instance that makes a view clickable, so taps stop there without any action.
	 */
	public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

	@Override
	public void onClick(View view) {
	}
}
