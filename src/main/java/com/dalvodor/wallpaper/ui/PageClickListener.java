/*
 * Click handler that smoothly moves the store pager to the fixed page index it was built with.
 */
package com.dalvodor.wallpaper.ui;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final WallpaperStore store;
	private int page = 0;

	public PageClickListener(WallpaperStore store, int page) {
		this.store = store;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		store.storePager.setCurrentItem(page, true);
	}
}
