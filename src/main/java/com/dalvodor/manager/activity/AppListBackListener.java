package com.dalvodor.manager.activity;

import android.view.View;

class AppListBackListener implements View.OnClickListener {
	final AppListActivity activity;

	AppListBackListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
