/*
 * Restarts the lock screen's camera preview through the activity each time it runs.
 */
package com.dalvodor.lockscreen.activity;

class LockScreenRefreshRunner implements Runnable {
	
	final LockScreenActivity activity;
	
	LockScreenRefreshRunner(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startCameraPreview();
	}
}
