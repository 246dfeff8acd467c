/*
 * Runs after the delay set by PinSwitchListener and shows an install dialog with selector 1,
 * anchored to the activity's PIN preview view.
 */
package com.dalvodor.lockscreen.activity;

class DelayedPinDialogRunnable implements Runnable {
    final PinSwitchListener listener;

    DelayedPinDialogRunnable(PinSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Passing pinPreview as the anchor lets the dialog hide that view when it is confirmed
            // or backed out of. Any failure here is swallowed without a message.
            com.dalvodor.lockscreen.activity.InstallAppDialog dialog = new InstallAppDialog(listener.activity, listener.activity.pinPreview, 1);
            dialog.showInstallDialog();
        } catch (Exception ex) {
        }
    }
}
