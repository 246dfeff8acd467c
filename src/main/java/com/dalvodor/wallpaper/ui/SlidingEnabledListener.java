/*
 * When the sliding menu closes, sliding is enabled only if the store pager is on page 0 and
 * disabled on every other page.
 */
package com.dalvodor.wallpaper.ui;

class SlidingEnabledListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener {
	final WallpaperStore store;
	
	SlidingEnabledListener(WallpaperStore store) {
		this.store = store;
	}
	
	@Override
	public void onClosed() {
		if (store.storePager.getCurrentItem() == 0)
			store.slidingMenu.setSlidingEnabled(true);
		else
			store.slidingMenu.setSlidingEnabled(false);
	}
}
