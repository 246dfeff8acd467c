/*
 * Animates pages of the wallpaper pager. The page on the left stays unchanged, while the page on
 * the right fades and shrinks toward 90% scale, held in place instead of sliding.
 */
package com.dalvodor.wallpaper.ui;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

final class DepthPageTransformer implements ViewPager.PageTransformer {

	final WallpaperPager pager;
	final float minScale;

	DepthPageTransformer(WallpaperPager pager) {
		this.pager = pager;
		this.minScale = 0.9f;
	}

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		if (position < -1) { // [-Infinity,-1)
			view.setAlpha(0);
		} else if (position <= 0) { // [-1,0]
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) { // (0,1]
			// Example: at position 0.5, alpha is 0.5, scale is 0.95, and a shift of half a width
			// cancels the page's own offset.
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);
			float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else { // (1,+Infinity]
			view.setAlpha(0);
		}
	}

}
