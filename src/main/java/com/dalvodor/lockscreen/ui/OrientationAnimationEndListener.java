/*
 * Marks the orientation tracker idle again when a rotation animation ends, which lets
 * OrientationHandler start the next rotation; start and repeat events are ignored.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.Animation;

class OrientationAnimationEndListener implements Animation.AnimationListener {
    final OrientationHandler owner;

    OrientationAnimationEndListener(OrientationHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.idle = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
