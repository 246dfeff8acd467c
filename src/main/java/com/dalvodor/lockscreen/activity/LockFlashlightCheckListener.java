/*
 * Stores the lock-flashlight switch in enable_lock_flashlight. It then starts the shared
 * FlashlightController with argument 8 and shows a long toast, or stops it when switched off.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class LockFlashlightCheckListener implements CompoundButton.OnCheckedChangeListener {

    LockFlashlightCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written before the controller is touched, so it reflects the switch
        // even if start or stop fails.
        PrefsHelper.putBoolean(activity, "enable_lock_flashlight", isChecked);
        if (isChecked) {
            FlashlightController.getInstance(activity).start(8);
            Toast.makeText(activity, R.string.locker_setting_person_flashlight_notification, Toast.LENGTH_LONG).show();
        } else {
            // Stopping goes to the same singleton instance that start used.
            FlashlightController.getInstance(activity).stop();
        }
    }

    final PersonalitySettingsActivity activity;
}
