package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.view.animation.Animation;

// 滑动动画监听器
class SlideAnimationListener implements Animation.AnimationListener {
	
	final SlideInRunnable parent;
	
	SlideAnimationListener(SlideInRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Ends the slide and starts text scrolling 100 ms later. The control panel refresh runs
		// after 5 s unless the pager shows page 1 or is null, in which case it runs at once.
		parent.page.animating = false;
		parent.page.animationDone = true;
		parent.page.handler.postDelayed(parent.page.textScrollTask, 100);
		parent.page.hintView.setVisibility(View.VISIBLE);
		parent.page.slideView.setVisibility(View.VISIBLE);
		if(parent.page.controlPanel != null) {
			long delay = 0;
			if(parent.page.pager != null && parent.page.pager.getCurrentItem() != 1) {
				delay = 5000;
			} else {
				delay = 0;
			}
			parent.page.controlPanel.postDelayedRefresh(delay);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible at the start as well, so the views show during the slide.
		parent.page.hintView.setVisibility(View.VISIBLE);
		parent.page.slideView.setVisibility(View.VISIBLE);
	}

}
