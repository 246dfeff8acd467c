/*
 * Writes the flow switch state to enable_lock_flow on every change, with no other side effect.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockFlowCheckListener implements CompoundButton.OnCheckedChangeListener {

    LockFlowCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "enable_lock_flow", isChecked);
    }

    final PersonalitySettingsActivity activity;
}
