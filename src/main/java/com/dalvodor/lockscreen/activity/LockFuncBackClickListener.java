/*
 * Sends a click on the settings screen's back view to the activity's own back handling, so both
 * behave the same.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class LockFuncBackClickListener implements View.OnClickListener {
	
	final LockFuncSettingsActivity activity;

	LockFuncBackClickListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
