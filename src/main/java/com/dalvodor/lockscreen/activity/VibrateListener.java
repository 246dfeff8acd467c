/*
 * Saves the vibrate switch under enable_lock_vibrate. When the switch is turned on, it also gives
 * a 10 ms vibration as feedback; switching off only saves.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class VibrateListener implements CompoundButton.OnCheckedChangeListener {
    final PasswordSettingsActivity activity;

    VibrateListener(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "enable_lock_vibrate", isChecked);
        if (isChecked) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10);
        }
    }
}
