/*
 * Does the lock screen's setup in a fixed order: wallpaper background, then views, then camera
 * preview. It ends by starting a ScaleBitmapTask with 25.
 */
package com.dalvodor.lockscreen.activity;

class LockScreenStartRunner implements Runnable {
	
	final LockScreenActivity activity;
	
	LockScreenStartRunner(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.applyWallpaperBackground();
		activity.initViews();
		activity.startCameraPreview();
		if (activity.lowMemory) {
			new ScaleBitmapTask(activity, 25).execute();
		}else {
			new ScaleBitmapTask(activity, 25).execute();
		}
	}
}
