/*
 * Drives the page state around the hint slide animation: the hint view is shown when it starts,
 * and when it ends the page's animating flag is cleared, the slide is marked finished and
 * slideEndTask is scheduled 100 ms later.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.view.animation.Animation;

class HintSlideListener implements Animation.AnimationListener {
    final HintSlideRunnable owner;

    HintSlideListener(HintSlideRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.page.animating = false;
        owner.page.slideFinished = true;
        owner.page.handler.postDelayed(owner.page.slideEndTask, 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.page.hintView.setVisibility(View.VISIBLE);
    }
}
