package com.dalvodor.control.activity;

import android.view.View;

/**
 * Routes the back button through onBackPressed so both back paths navigate the same way.
 */
class ControlSettingsBackClickListener implements View.OnClickListener{

	final ControlSettingsActivity activity;

	ControlSettingsBackClickListener(ControlSettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
