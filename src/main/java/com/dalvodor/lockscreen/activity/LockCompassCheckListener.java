/*
 * Stores the compass switch in enable_lock_compass and keeps it exclusive with the joke switch.
 * Turning compass on while joke is checked unchecks joke, which fires that switch's own listener.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockCompassCheckListener implements CompoundButton.OnCheckedChangeListener {

    LockCompassCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "enable_lock_compass", isChecked);
        if (isChecked && activity.jokeSwitch.isChecked()) {
            activity.jokeSwitch.setChecked(false);
        }
    }

    final PersonalitySettingsActivity activity;
}
