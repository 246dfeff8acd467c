/*
 * Cancel button handler for the disable-lock dialog: it turns the lock screen switch back on,
 * because the user backed out of turning it off.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

class DisableLockCancelListener implements DialogInterface.OnClickListener {
    final DisableLockDialog parent;
    final LockSettingsActivity activity;

    DisableLockCancelListener(DisableLockDialog dialog, LockSettingsActivity activity) {
        this.parent = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.lockScreenSwitch.setChecked(true);
    }
}
