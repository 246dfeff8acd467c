package com.dalvodor.wallpaper.ui;

import com.nineoldandroids.animation.Animator;

/**
 * Tells the image's transition listener, read when the animation ends or is cancelled, that the
 * transition is over.
 */
class TransitionAnimatorListener implements Animator.AnimatorListener {
	final TransitionImage image;

	TransitionAnimatorListener(TransitionImage image) {
		this.image = image;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (image.transitionListener != null)
			image.transitionListener.onTransitionEnd(image);
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
