/*
 * Sets the page's animationEnded flag as soon as the animation it listens to finishes. Start and
 * repeat events change nothing.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.Animation;

// 动画结束标志监听器
class AnimationEndFlagListener implements Animation.AnimationListener {
	
	final LockScreenPage2 page;
	
	AnimationEndFlagListener(LockScreenPage2 page) {
		this.page = page;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.animationEnded = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
