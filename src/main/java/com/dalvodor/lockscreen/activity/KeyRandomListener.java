/*
 * Saves the key-random switch's state under enable_key_random on every toggle. The value is only
 * stored; nothing else happens on the change.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class KeyRandomListener implements CompoundButton.OnCheckedChangeListener {
    final PasswordSettingsActivity activity;

    KeyRandomListener(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "enable_key_random", isChecked);
    }
}
