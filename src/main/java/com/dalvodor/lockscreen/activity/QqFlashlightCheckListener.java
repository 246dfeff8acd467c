/*
 * Handles the enable_qq_flashlight switch. Turning it on needs notification listener access.
 * Without that access, it opens the setup helper and resets the switch; with it, it shows a long
 * toast and stores true. Turning it off stores false.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class QqFlashlightCheckListener implements CompoundButton.OnCheckedChangeListener {

    QqFlashlightCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!PersonalitySettingsActivity.isNotificationListenerEnabled(activity)) {
                PersonalitySettingsActivity.launchSetupHelper(activity);
                // Resetting the switch calls this listener again with false, so the preference is
                // written false.
                activity.qqFlashlightSwitch.setChecked(false);
            } else {
                Toast.makeText(activity, R.string.locker_setting_person_qq_flashlight_notification, Toast.LENGTH_LONG).show();
                PrefsHelper.putBoolean(activity, "enable_qq_flashlight", true);
            }
        } else {
            PrefsHelper.putBoolean(activity, "enable_qq_flashlight", false);
        }
    }

    final PersonalitySettingsActivity activity;
}
