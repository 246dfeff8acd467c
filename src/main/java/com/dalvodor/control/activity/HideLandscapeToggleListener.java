package com.dalvodor.control.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Stores hide_landscape on every toggle. The settings screen shows it as on when unset.
 */
class HideLandscapeToggleListener implements CompoundButton.OnCheckedChangeListener {

	final ControlSettingsActivity activity;

	HideLandscapeToggleListener(ControlSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		PrefsHelper.putBoolean(activity, "hide_landscape", isChecked);
	}
}
