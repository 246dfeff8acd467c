package com.dalvodor.control.activity;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Writes float_movable. ManagePermissionsActivity reads it when deciding whether to hide the
 * floating window during a guide.
 */
class FloatMovableToggleListener implements CompoundButton.OnCheckedChangeListener{
	final ControlSettingsActivity activity;

	FloatMovableToggleListener(ControlSettingsActivity activity){
		this.activity = activity;
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		PrefsHelper.putBoolean(activity, "float_movable", isChecked);
	}
}
