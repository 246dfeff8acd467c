package com.dalvodor.manager.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

/**
 * One row a promoted app: its package and whether it is installed.
 */
class AppListAdapter extends BaseAdapter {
	final AppListActivity activity;

	AppListAdapter(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return AppListActivity.packageNames.length;
	}

	@Override
	public Object getItem(int position) {
		return AppListActivity.packageNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = View.inflate(activity, R.layout.app_list_item, null);
		String pkg = AppListActivity.packageNames[position];
		((TextView) view.findViewById(R.id.app_name)).setText(pkg);
		((TextView) view.findViewById(R.id.app_state)).setText(NoisyActivity.isPackageInstalled(activity, pkg)
				? R.string.app_installed : R.string.app_not_installed);
		return view;
	}
}
