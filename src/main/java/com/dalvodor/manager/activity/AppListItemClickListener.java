package com.dalvodor.manager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens an installed app, else its details page.
 */
class AppListItemClickListener implements AdapterView.OnItemClickListener {
	final AppListActivity activity;

	AppListItemClickListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String pkg = AppListActivity.packageNames[position];
		if (NoisyActivity.isPackageInstalled(activity, pkg)) {
			NoisyActivity.launchApp(activity, pkg);
		} else {
			activity.startActivity(new Intent(activity, AppDetailActivity.class).putExtra("index", position));
		}
	}
}
