/*
 * Shows either the camera preview surface or a still image on the lock screen, depending on
 * whether the activity holds a camera when this runs.
 */
package com.dalvodor.lockscreen.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

class LockPreviewVisibilityRunner implements Runnable {

	final LockScreenActivity activity;
	final SurfaceView surfaceView;
	final ImageView imageView;
	
	LockPreviewVisibilityRunner(LockScreenActivity activity, SurfaceView surfaceView, ImageView imageView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		// Exactly one of the two views is visible, and GONE takes the hidden one out of the layout
		// instead of keeping its space.
		if (activity.camera != null) {
			surfaceView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}else {
			surfaceView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
