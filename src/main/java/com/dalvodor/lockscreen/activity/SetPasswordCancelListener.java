package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

class SetPasswordCancelListener implements DialogInterface.OnClickListener {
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
}
