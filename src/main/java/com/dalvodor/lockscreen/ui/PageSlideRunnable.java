/*
 * Starts a 500 ms slide of the page's slideView into its resting position, entering from the side
 * chosen by slideDirection, with a PageSlideListener that continues the sequence when the slide
 * ends.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.TranslateAnimation;

class PageSlideRunnable implements Runnable {
    final LockScreenPage2 page;

    PageSlideRunnable(LockScreenPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        TranslateAnimation mTranslateAnimation;
        // slideDirection 1 starts two view widths to the right, and any other value starts two
        // widths to the left; the vertical offset is zero in both.
        if (page.slideDirection == 1) {
            mTranslateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
        } else {
            mTranslateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -2f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
        }
        mTranslateAnimation.setDuration(500);
        mTranslateAnimation.setAnimationListener(new PageSlideListener(this));
        page.slideView.startAnimation(mTranslateAnimation);
    }
}
