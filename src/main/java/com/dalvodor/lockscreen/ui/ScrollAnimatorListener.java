/*
 * Blocks scrolling on the scroll line while an animation runs and allows it again when the
 * animation ends; cancel and repeat leave the flag as it is.
 */
package com.dalvodor.lockscreen.ui;

import android.animation.Animator;

class ScrollAnimatorListener implements Animator.AnimatorListener {

	final HorizontalScrollLine outer;

	ScrollAnimatorListener(HorizontalScrollLine outer) {
		this.outer = outer;
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		this.outer.scrollEnabled = false;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		this.outer.scrollEnabled = true;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {}

	@Override
	public void onAnimationRepeat(Animator arg0) {}
}
