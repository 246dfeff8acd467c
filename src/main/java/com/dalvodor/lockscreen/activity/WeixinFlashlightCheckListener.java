/*
 * Handles the enable_weixin_flashlight switch. Turning it on needs notification listener access.
 * Without that access, it opens the setup helper and resets the switch; with it, it stores true
 * and shows a long toast. Turning it off stores false.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class WeixinFlashlightCheckListener implements CompoundButton.OnCheckedChangeListener {

    WeixinFlashlightCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!PersonalitySettingsActivity.isNotificationListenerEnabled(activity)) {
                PersonalitySettingsActivity.launchSetupHelper(activity);
                // Resetting the switch calls this listener again with false, so the preference is
                // written false.
                activity.weixinFlashlightSwitch.setChecked(false);
            } else {
                PrefsHelper.putBoolean(activity, "enable_weixin_flashlight", true);
                Toast.makeText(activity, R.string.locker_setting_person_weixin_flashlight_notification, Toast.LENGTH_LONG).show();
            }
        } else {
            PrefsHelper.putBoolean(activity, "enable_weixin_flashlight", false);
        }
    }

    final PersonalitySettingsActivity activity;
}
