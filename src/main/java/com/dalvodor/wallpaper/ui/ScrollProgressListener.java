package com.dalvodor.wallpaper.ui;

/**
 * Receives animation progress, normally 0 to 1, on every frame.
 */
interface ScrollProgressListener {
	public void onProgress(float progress);
}
