/*
 * Saves a new PIN from SetPasswordDialog when its length is accepted. It then enables PIN lock,
 * turns off the finger option, switches on the slide switch and logs a set_pin event. Otherwise it
 * resets the PIN switch and shows a wrong-PIN toast.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

class SetPasswordConfirmListener implements DialogInterface.OnClickListener {
    final SetPasswordDialog parent;
    final PasswordSettingsActivity activity;

    SetPasswordConfirmListener(SetPasswordDialog dialog, PasswordSettingsActivity activity) {
        this.parent = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputString = parent.inputField.getText().toString();
        // The length must be 4 to 6, and the input filter already caps it at 6. In practice this
        // rejects 0 to 3 characters; for example, a 3-digit entry turns the switch back off.
        if (inputString.length() >= 4 && inputString.length() <= 6) {
            PrefsHelper.putBoolean(parent.activity, "enable_lock_pin", true);
            PrefsHelper.putBoolean(parent.activity, "enable_lock_finger", false);
            PrefsHelper.putString(parent.activity, "lock_pin_password", inputString);
            // AdwareLauncher entry 1 is switched off once a PIN is stored.
            AdwareLauncher.setEnabled(parent.activity, 1, false);
            parent.activity.slideSwitch.setChecked(true);
            MobclickAgent.onEvent(parent.activity, "set_pin");
            Toast.makeText(parent.activity, R.string.set_success, Toast.LENGTH_SHORT).show();
        } else {
            parent.activity.pinSwitch.setChecked(false);
            Toast.makeText(parent.activity, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
        }
    }
}
