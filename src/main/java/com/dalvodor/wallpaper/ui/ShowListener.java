package com.dalvodor.wallpaper.ui;

import android.view.View;

/**
 * Ends the opening transition: the pager gets its pages, starting on the tapped wallpaper, and
 * shows them with the buttons. The transition image stays until that page exists. A close asked
 * for during the opening runs now.
 */
class ShowListener implements TransitionListener {
	final WallpaperPager pager;

	ShowListener(WallpaperPager pager) {
		this.pager = pager;
	}

	@Override
	public void onTransitionEnd(TransitionImage image) {
		pager.currentTransition = null;
		pager.pageCount = pager.wallpaperCollection != null ? pager.wallpaperCollection.size() : pager.wallpaperSource.getCount();
		pager.pager.setAdapter(pager.pagerAdapter);
		pager.pager.setCurrentItem(pager.originalPosition);
		pager.pager.setVisibility(View.VISIBLE);
		pager.controlButtons.setVisibility(View.VISIBLE);
		if (pager.hidePending) {
			pager.hidePending = false;
			pager.closePreview(null);
		}
	}
}
