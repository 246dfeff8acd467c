/*
 * Follows the slide view's entrance animation: the view is made visible when it starts, and when
 * it ends a SlideInRunnable for the same page is posted on the page's handler.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.view.animation.Animation;

class PageSlideListener implements Animation.AnimationListener {
    final PageSlideRunnable owner;

    PageSlideListener(PageSlideRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.page.handler.post(new SlideInRunnable(owner.page));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.page.slideView.setVisibility(View.VISIBLE);
    }
}
