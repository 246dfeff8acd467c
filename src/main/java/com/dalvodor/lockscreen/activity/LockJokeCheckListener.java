/*
 * Stores the joke switch in enable_lock_joke and keeps it exclusive with the compass switch.
 * Turning joke on while compass is checked unchecks compass, which fires that switch's own
 * listener.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockJokeCheckListener implements CompoundButton.OnCheckedChangeListener {

    LockJokeCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "enable_lock_joke", isChecked);
        if (isChecked && activity.compassSwitch.isChecked()) {
            activity.compassSwitch.setChecked(false);
        }
    }

    final PersonalitySettingsActivity activity;
}
