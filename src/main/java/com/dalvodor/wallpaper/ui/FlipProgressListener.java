/*
 * Callback that receives the interpolated time of each flip animation frame.
 */
package com.dalvodor.wallpaper.ui;

interface FlipProgressListener {
	public void onProgress(float progress);
}
