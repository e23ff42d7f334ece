/*
 * Runnable that clears the given pin pad's typed input when it runs.
 */
package app.lock.ui;

public final class DelayedActionRunnable implements Runnable {
	public final PinPadView host;

	public DelayedActionRunnable(PinPadView pinPad) {
		this.host = pinPad;
	}

	@Override
	public void run() {
		host.clearInput();
	}
}
