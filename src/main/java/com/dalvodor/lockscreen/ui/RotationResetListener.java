/*
 * Finishes an orientation reset: when the return-to-zero rotation ends, the page's
 * resetOrientation is called; start and repeat events do nothing.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.Animation;

class RotationResetListener implements Animation.AnimationListener {
    final OrientationTracker owner;

    RotationResetListener(OrientationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.page.resetOrientation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
