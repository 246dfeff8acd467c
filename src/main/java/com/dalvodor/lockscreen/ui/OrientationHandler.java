/*
 * Applies orientation readings on the handler's thread. Each reading shifts the wallpaper by pitch
 * and roll scaled to pixels, and, when no rotation is running, animates the rotate view from the
 * tracker's last angle to the new heading.
 */
package com.dalvodor.lockscreen.ui;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class OrientationHandler extends Handler {
    final OrientationTracker owner;

    OrientationHandler(OrientationTracker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 0 is handled, and nothing happens while the page is inactive.
        if (msg.what != 0 || !owner.page.active)
            return;
        DisplayMetrics metrics = owner.page.context.getApplicationContext().getResources().getDisplayMetrics();
        OrientationData orientationData = (OrientationData) msg.obj;
        // Roll moves the wallpaper horizontally and pitch vertically, in degrees times display
        // density; 10 degrees of roll at density 2 gives 20 px.
        owner.page.wallpaperView.setTranslationX(orientationData.roll * metrics.density);
        owner.page.wallpaperView.setTranslationY(orientationData.pitch * metrics.density);
        // While a rotation is still running, only the translation updates and the angle change is
        // dropped.
        if (owner.idle) {
            float new_angle = orientationData.angle;
            float diff = 0f;
            if (owner.angle > new_angle) {
                diff = owner.angle - new_angle;
            } else {
                diff = new_angle - owner.angle;
            }
            // Changes under 2 degrees are skipped so small sensor noise does not start a new
            // rotation.
            if (diff < 2f) {
                return;
            }
            RotateAnimation mAnimation = new RotateAnimation(owner.angle, new_angle, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            // The duration grows with the angle, 200 ms plus 2000 ms per full turn: a 90 degree
            // change takes 200 + 500 = 700 ms.
            mAnimation.setDuration(200 + (long) (diff * 2000 / 360));
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);
            // idle stays false until OrientationAnimationEndListener sets it back when this
            // animation ends.
            owner.idle = false;
            mAnimation.setAnimationListener(new OrientationAnimationEndListener(this));
            owner.page.rotateView.startAnimation(mAnimation);
            owner.angle = new_angle;
        }
    }
}
