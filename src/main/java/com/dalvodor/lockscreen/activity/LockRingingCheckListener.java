/*
 * Saves the lock ringing switch state under enable_lock_ringing. Unlike the shake and air switches
 * it sends no broadcast, so only later reads of the preference see the change.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockRingingCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final LockFuncSettingsActivity activity;

	LockRingingCheckListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsHelper.putBoolean(activity, "enable_lock_ringing", isChecked);
	}

}
