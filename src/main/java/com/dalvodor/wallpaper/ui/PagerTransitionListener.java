/*
 * When a pager transition ends, hides the pager and clears its transition, then starts any
 * transition requested meanwhile.
 */
package com.dalvodor.wallpaper.ui;

import android.view.View;

class PagerTransitionListener implements TransitionListener {

	final WallpaperPager pager;

	PagerTransitionListener(WallpaperPager pager) {
		this.pager = pager;
	}

	@Override
	public void onTransitionEnd(TransitionImage image) {
		pager.setVisibility(View.GONE);
		pager.currentTransition = null;
		if (pager.transitionPending) {
			pager.startTransition();
			pager.transitionPending = false;
		}
	}
}
