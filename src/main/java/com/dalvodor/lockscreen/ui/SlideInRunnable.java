/*
 * Runs a 400 ms horizontal slide that moves page.slideView from off screen to its normal place,
 * and passes the end of the animation to SlideAnimationListener.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// 滑入运行器
class SlideInRunnable implements Runnable {

	final LockScreenPage2 page;
	
	SlideInRunnable(LockScreenPage2 page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		TranslateAnimation animation = null;
		// Direction 0 starts two view widths to the right. Any other value starts two widths to
		// the left. The vertical position stays put in both cases.
		if(page.slideDirection == 0) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
		} else {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
		}
		animation.setDuration(400);
		animation.setAnimationListener(new SlideAnimationListener(this));
		page.slideView.startAnimation(animation);
	}

}
