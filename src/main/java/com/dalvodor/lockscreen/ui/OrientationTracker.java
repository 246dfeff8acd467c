/*
 * Listens to the orientation sensor for the lock page and posts each changed heading, with pitch
 * and roll, to an OrientationHandler that moves the page's views. The handler shares the angle and
 * idle fields with this class: angle is the last heading animated to, and idle says whether a new
 * rotation may start. reset() drops pending readings and rotates back to zero.
 */
package com.dalvodor.lockscreen.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class OrientationTracker implements SensorEventListener {
    final LockScreenPage2 page;
    private Handler handler;
    /**
     * Last target heading in degrees, written by the handler when it starts a rotation and by
     * reset().
     */
    float angle;
    /**
     * True while no rotation animation runs; the handler clears it and
     * OrientationAnimationEndListener restores it.
     */
    boolean idle;

    OrientationTracker(LockScreenPage2 page) {
        this.page = page;
        this.angle = 0;
        this.idle = true;
        this.handler = new OrientationHandler(this);
    }

    public void reset() {
        // Queued readings are removed first so none of them can start a rotation after the reset.
        handler.removeMessages(0);
        RotateAnimation mAnimation = new RotateAnimation(angle, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mAnimation.setDuration(500);
        mAnimation.setFillEnabled(true);
        mAnimation.setFillAfter(true);
        // When the return-to-zero animation ends, RotationResetListener calls the page's
        // resetOrientation.
        mAnimation.setAnimationListener(new RotationResetListener(this));
        page.rotateView.startAnimation(mAnimation);
        angle = 0f;
        page.wallpaperView.setTranslationX(0f);
        page.wallpaperView.setTranslationY(0f);
        idle = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (!page.active || event.sensor.getType() != Sensor.TYPE_ORIENTATION
                    || page.lockView.getVisibility() != View.VISIBLE)
                return;
            // The azimuth is mirrored so the view turns against the device heading: 90 becomes
            // 270, and 0 becomes 360 % 360 = 0.
            float new_angle = (360 - event.values[0]) % 360;
            // A message is sent only when the heading differs from the last animated angle; the
            // handler still filters out changes under 2 degrees.
            if (angle != new_angle) {
                Message message = new Message();
                OrientationData orientationData = new OrientationData(this);
                orientationData.angle = new_angle;
                orientationData.pitch = event.values[1];
                orientationData.roll = event.values[2];
                message.obj = orientationData;
                message.what = 0;
                handler.sendMessage(message);
            }
        } catch (Exception ignored) {
        }
    }
}
