/*
 * Confirms turning the lock screen off while a PIN is set. The entered text is compared to the
 * stored PIN, and a match clears the PIN and disables both the PIN and the lock screen.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class DisableLockConfirmListener implements DialogInterface.OnClickListener {
    final DisableLockDialog parent;
    final LockSettingsActivity activity;

    DisableLockConfirmListener(DisableLockDialog dialog, LockSettingsActivity activity) {
        this.parent = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = PrefsHelper.getString(parent.activity, "lock_pin_password", "");
        String inputString = parent.inputField.getText().toString();
        // Empty input is rejected outright, so an empty stored PIN can never be matched. On a
        // mismatch the switch is forced back on and a wrong-PIN toast appears.
        if (!TextUtils.isEmpty(inputString) && password.equals(inputString)) {
            PrefsHelper.putBoolean(parent.activity, "enable_lock_pin", false);
            PrefsHelper.putString(parent.activity, "lock_pin_password", "");
            // Unchecking the switch re-enters LockSwitchListener. Because enable_lock_pin was
            // already set to false above, that listener takes its branch that saves the state and
            // broadcasts the change instead of reopening this dialog.
            parent.activity.lockScreenSwitch.setChecked(false);
            PrefsHelper.putBoolean(parent.activity, "enable_lockscreen", false);
        } else {
            parent.activity.lockScreenSwitch.setChecked(true);
            Toast.makeText(parent.activity, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
        }
    }
}
