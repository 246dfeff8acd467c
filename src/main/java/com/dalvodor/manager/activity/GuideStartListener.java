package com.dalvodor.manager.activity;

import android.content.Intent;
import android.view.View;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Ends the guide for good and opens the main screen.
 */
class GuideStartListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideStartListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PrefsHelper.putBoolean(activity, "show_guide", false);
		PrefsHelper.putLong(activity, "show_guide_time1", System.currentTimeMillis());
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
