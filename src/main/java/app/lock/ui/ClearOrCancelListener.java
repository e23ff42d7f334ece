package app.lock.ui;

import android.view.View;

import app.notice.PasscodeListener;

public final class ClearOrCancelListener implements View.OnClickListener {
	public final PinPadView host;

	public ClearOrCancelListener(PinPadView showWallpaperView) {
		this.host = showWallpaperView;
	}

	@Override
	public void onClick(View view) {
		PinPadView showWallpaperView = this.host;
		// With digits entered a tap clears them. With empty input it cancels, and does nothing if
		// no listener is set.
		if (showWallpaperView.input.length() > 0) {
			showWallpaperView.clearInput();
		} else {
			PasscodeListener passcodeListener = showWallpaperView.resultListener;
			if (passcodeListener != null) {
				passcodeListener.onCancel();
			}
		}
	}
}
