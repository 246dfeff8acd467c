/*
 * Cancel button handler for VerifyPasswordDialog. It turns the PIN switch back on and leaves the
 * stored PIN in place, because the PIN was not verified.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

class VerifyCancelListener implements DialogInterface.OnClickListener {
    final VerifyPasswordDialog parent;
    final PasswordSettingsActivity activity;

    VerifyCancelListener(VerifyPasswordDialog dialog, PasswordSettingsActivity activity) {
        this.parent = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.pinSwitch.setChecked(true);
    }
}
