/*
 * Posted by FingerCheckListener with a 600 ms delay. It shows the install dialog with argument 2
 * and ignores any exception while doing so.
 */
package com.dalvodor.lockscreen.activity;

class FingerDelayedRunnable implements Runnable {

    FingerDelayedRunnable(FingerCheckListener fingerCheckListener) {
        this.owner = fingerCheckListener;
    }

    public void run() {
        try {
            new InstallAppDialog(owner.activity, null, 2).showInstallDialog();
        } catch (Exception exception) {
        }
    }

    final FingerCheckListener owner;
}
