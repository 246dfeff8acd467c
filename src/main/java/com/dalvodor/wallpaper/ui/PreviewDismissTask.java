package com.dalvodor.wallpaper.ui;

import android.graphics.Rect;

class PreviewDismissTask implements Runnable {
	final WallpaperStore store;
	final int index;
	
	PreviewDismissTask(WallpaperStore store, int index) {
		this.store = store;
		this.index = index;
	}
	
	@Override
	public void run() {
		Rect rect = new Rect();
		// Closes the preview onto the item's rectangle, or with null when the page cannot report
		// it.
		if (store.storePager.getCurPage().isCardVisible(index, rect))
			store.wallpaperPager.closePreview(rect);
		else
			store.wallpaperPager.closePreview(null);
	}
}
