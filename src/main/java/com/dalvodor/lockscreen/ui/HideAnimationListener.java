/*
 * When the hide animation finishes, takes the page's lockView out of layout by setting it to GONE.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.view.animation.Animation;

// 隐藏动画监听器
class HideAnimationListener implements Animation.AnimationListener {
	
	final LockScreenPage2 page;
	
	HideAnimationListener(LockScreenPage2 page) {
		this.page = page;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		page.lockView.setVisibility(View.GONE);
		// Opacity is reset to full so the view is not still faded the next time it is shown.
		page.lockView.setAlpha(1.0f);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
