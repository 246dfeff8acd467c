package com.dalvodor.lockscreen.ui;

/**
 * Clears the PIN lock flag and, when the input is at least the password's length, empties it and
 * refreshes the indicators.
 */
class ResetPasswordTask implements Runnable {
	final LockScreenPage1 outer;

	ResetPasswordTask(LockScreenPage1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.pinLocked = false;

		if (outer.input.length() >= outer.password.length()) {
			outer.input = "";
			outer.updateIndicators(true);
		}
	}
}
