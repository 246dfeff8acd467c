/*
 * Slides hintView in from two of its own widths off to one side to its resting place. At the
 * start, HintSlideListener reveals the view; at the end it clears animating, sets slideFinished
 * and schedules slideEndTask.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.TranslateAnimation;

/**
 * The same slide as PageSlideRunnable, but for hintView over 600 ms. The from-right case is
 * slideDirection 2 instead of 1.
 */
class HintSlideRunnable implements Runnable {
    final LockScreenPage2 page;

    HintSlideRunnable(LockScreenPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        TranslateAnimation mTranslateAnimation;
        // slideDirection is set in onScreenStateChanged to 0, 1 or 2, so the left entry is taken
        // for two of the three values.
        if (page.slideDirection == 2) {
            mTranslateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
        } else {
            mTranslateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -2f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
        }
        mTranslateAnimation.setDuration(600);
        mTranslateAnimation.setAnimationListener(new HintSlideListener(this));
        page.hintView.startAnimation(mTranslateAnimation);
    }

}
