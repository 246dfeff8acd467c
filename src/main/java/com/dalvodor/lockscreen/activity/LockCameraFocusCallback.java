/*
 * Takes a picture when autofocus reports back, whether or not focusing succeeded, and sends only
 * the JPEG data to the activity's pictureCallback.
 */
package com.dalvodor.lockscreen.activity;

import android.hardware.Camera;

class LockCameraFocusCallback implements Camera.AutoFocusCallback {

	final LockScreenActivity activity;
	
	LockCameraFocusCallback(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		camera.takePicture(null, null, activity.pictureCallback);
	}
}
