/*
 * Cancel handling for SetPasswordDialog. Both the Cancel button and any cancel of the dialog set
 * the PIN switch back to off, since no PIN was saved.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

class SetPasswordCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final SetPasswordDialog parent;
    final PasswordSettingsActivity activity;

    SetPasswordCancelListener(SetPasswordDialog dialog, PasswordSettingsActivity activity) {
        this.parent = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.pinSwitch.setChecked(false);
    }

    /** Back or a tap outside the dialog cancels it as the Cancel button does. */
    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
