/*
 * Click handler for a pin pad key. If anything is typed it wipes the input; only when the input is
 * empty does it report a cancel to the pad's listener, and only if one is set.
 */
package app.lock.ui;

import android.view.View;

import app.notice.PasscodeListener;

public final class ClearOrCancelListener implements View.OnClickListener {
	public final PinPadView host;

	public ClearOrCancelListener(PinPadView pinPad) {
		this.host = pinPad;
	}

	@Override
	public void onClick(View view) {
		PinPadView pinPad = this.host;
		if (pinPad.input.length() > 0) {
			pinPad.clearInput();
		} else {
			PasscodeListener passcodeListener = pinPad.resultListener;
			if (passcodeListener != null) {
				passcodeListener.onCancel();
			}
		}
	}
}
