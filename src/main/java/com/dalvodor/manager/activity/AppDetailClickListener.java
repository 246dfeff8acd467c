package com.dalvodor.manager.activity;

import android.view.View;

class AppDetailClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	AppDetailClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startDownloadAndExit();
	}
}
