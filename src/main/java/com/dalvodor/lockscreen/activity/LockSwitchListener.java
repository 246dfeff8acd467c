/*
 * Reacts to the main lock screen switch. Turning it off while a PIN is set opens DisableLockDialog
 * instead of saving, so the PIN must be entered first. Any other change is saved under
 * enable_lockscreen and announced with a lock-screen-changed broadcast.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockSettingsActivity activity;

    LockSwitchListener(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && PrefsHelper.getBoolean(activity, "enable_lock_pin", false)) {
            new DisableLockDialog(activity).show();
        } else {
            PrefsHelper.putBoolean(activity, "enable_lockscreen", isChecked);
            activity.sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_CHANGED"));
        }
    }
}
