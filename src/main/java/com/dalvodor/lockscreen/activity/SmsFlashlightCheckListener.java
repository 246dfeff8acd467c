/*
 * Stores the SMS-flashlight switch in enable_sms_flashlight. It starts the shared
 * FlashlightController with argument 8 and shows a long toast when on, and stops it when off.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class SmsFlashlightCheckListener implements CompoundButton.OnCheckedChangeListener {

    SmsFlashlightCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written first, on every change, before the controller is touched.
        PrefsHelper.putBoolean(activity, "enable_sms_flashlight", isChecked);
        if (isChecked) {
            FlashlightController.getInstance(activity).start(8);
            Toast.makeText(activity, R.string.locker_setting_person_sms_flashlight_notification, Toast.LENGTH_LONG).show();
        } else {
            FlashlightController.getInstance(activity).stop();
        }
    }

    final PersonalitySettingsActivity activity;
}
