/*
 * Writes the unlock-ringing switch state to enable_unlock_ringing on every change, with no other
 * side effect.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class UnlockRingingCheckListener implements CompoundButton.OnCheckedChangeListener {

    UnlockRingingCheckListener(UnlockFuncSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "enable_unlock_ringing", isChecked);
    }

    final UnlockFuncSettingsActivity activity;
}
