/*
 * Sends one media key press, down then up, with the controller's pending key code through the
 * audio service reached by reflection, then sets the previous and forward buttons back to their
 * normal images.
 */
package com.dalvodor.lockscreen.ui;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.dalvodor.wallpaper.sb.R;

import java.lang.reflect.Method;

class MediaKeyRunnable implements Runnable {
    final MusicController controller;

    MediaKeyRunnable(MusicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            // When the controller has no dispatch method, no key is sent, but the button images
            // below are still reset.
            Method mDispatchMediaKeyEvent = controller.getDispatchMediaKeyEvent();
            if (mDispatchMediaKeyEvent != null) {
                // The service object comes from a declared getService method on the AudioManager's
                // class, made accessible and invoked with a null receiver as a static call.
                Method getService = controller.audioManager.getClass()
                        .getDeclaredMethod("getService");
                getService.setAccessible(true);
                Object iAudioService = getService.invoke(null);

                long eventTime = SystemClock.uptimeMillis();
                // Media Key Down
                KeyEvent keyEvent = new KeyEvent(eventTime, eventTime,
                        KeyEvent.ACTION_DOWN, controller.pendingKeyCode, 0);
                mDispatchMediaKeyEvent.invoke(iAudioService, keyEvent);
                // Media Key Up
                eventTime = SystemClock.uptimeMillis();
                keyEvent = new KeyEvent(eventTime, eventTime,
                        KeyEvent.ACTION_UP, controller.pendingKeyCode, 0);
                mDispatchMediaKeyEvent.invoke(iAudioService, keyEvent);
            }
        } catch (Exception ignored) {
        }
        // Reflection failures are swallowed above, so these resets run on every call whether or
        // not a key was sent.
        controller.previousButton.setImageResource(R.drawable.cc_music_previous_normal_ios);
        controller.forwardButton.setImageResource(R.drawable.cc_music_forward_normal_ios);
    }
}
