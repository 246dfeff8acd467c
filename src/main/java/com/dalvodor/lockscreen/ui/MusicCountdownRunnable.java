/*
 * Refreshes the play button once a second while the controller's keyCountdown stays positive: each
 * run decrements it and reposts itself after 1000 ms.
 */
package com.dalvodor.lockscreen.ui;

class MusicCountdownRunnable implements Runnable {
    final MusicController controller;

    MusicCountdownRunnable(MusicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updatePlayButton(false);
        controller.keyCountdown--;
        // Starting from 3, runs leave 2 and 1 and repost, then the third leaves 0 and stops; a
        // value below zero is clamped to 0.
        if (controller.keyCountdown <= 0)
            controller.keyCountdown = 0;
        else
            controller.handler.postDelayed(this, 1000);
    }
}
