/*
 * Runnable that refreshes the adapter of the store pager's current page and ignores any exception
 * this throws.
 */
package com.dalvodor.wallpaper.ui;

class PageReloadTask implements Runnable {
	final WallpaperStore store;
	
	PageReloadTask(WallpaperStore store) {
		this.store = store;
	}
	
	@Override
	public void run() {
		try {
			store.storePager.getCurPage().refreshAdapter();
		} catch (Exception e) {
			
		}
	}
}
