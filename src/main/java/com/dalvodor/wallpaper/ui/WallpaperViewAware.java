package com.dalvodor.wallpaper.ui;

/**
 * Image-aware wrapper around the image view of a {@link WallpaperView}.
 */
public class WallpaperViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware {

	/**
	 * @param wallpaperView
	 *            {@link WallpaperView} to work with
	 */
	public WallpaperViewAware(WallpaperView wallpaperView) {
		// Image loads target the inner image view, not the WallpaperView itself.
		super(wallpaperView.getImageView());
	}
}
