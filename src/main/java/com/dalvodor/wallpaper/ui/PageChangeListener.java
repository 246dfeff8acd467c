package com.dalvodor.wallpaper.ui;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the preview; the buttons read the current page themselves.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final WallpaperPager pager;

	PageChangeListener(WallpaperPager pager) {
		this.pager = pager;
	}
}
