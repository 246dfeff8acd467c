package com.dalvodor.lockscreen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvodor.lockscreen.ui.AppDraggerItem;
import com.dalvodor.lockscreen.ui.ShowHideSettingsDb;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.util.Hashtable;
import java.util.List;

/**
 * Edits the lock screen's shortcut row: drag a hidden app onto the row to show it there, drag a
 * row app onto the grid below to hide it. Leaving saves and tells the row to reload (update_apps).
 */
public class AppPickerActivity extends LockScreenGuardActivity {

	static boolean firstLaunch = true;
	ShowHideSettingsDb appSettings;
	List<String> shownApps;
	List<String> hiddenApps;
	Hashtable<String, View> viewCache;
	GridView appGrid;
	BaseAdapter adapter;
	View gridDropTarget;
	TextView emptyHint;
	RelativeLayout containerLayout;
	private ViewGroup shownRow;
	private int placeholder = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_picker_activity);
		appSettings = ShowHideSettingsDb.getInstance(getApplicationContext());
		shownRow = (ViewGroup) findViewById(R.id.shown_apps);
		// A drop on the grid's free space hides the app; a drop on a grid item does too (createAppView).
		gridDropTarget = findViewById(R.id.hide_app_gridview);
		new Handler().post(new AppPickerInitRunnable(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		appSettings.saveSettings();
		PrefsHelper.putBoolean(this, "update_apps", true);
	}

	View createAppView(String key, boolean placeholder) {
		AppDraggerItem item = new AppDraggerItem(this, key, placeholder);
		View view = item.getItemView();
		view.setTag(item);
		if (hiddenApps.contains(key)) view.setOnDragListener(new AppDragListener(this));
		return view;
	}

	/** Lays the row out again (the app at placeholder shows the empty slot); hidden loses the shown. */
	void rebuildViews(boolean notifyGrid) {
		shownRow.removeAllViews();
		hiddenApps.removeAll(shownApps);
		for (int i = 0; i < shownApps.size(); i++) {
			String key = shownApps.get(i);
			View view = viewCache.get(key);
			if (view == null) viewCache.put(key, view = createAppView(key, false));
			((AppDraggerItem) view.getTag()).bindApp(key, i == placeholder);
			shownRow.addView(view);
		}
		if (notifyGrid) adapter.notifyDataSetChanged();
	}

	/** The row's list changed while dragging; the app now at position marks the drop slot. */
	public void updateViews(int position) {
		placeholder = position;
		rebuildViews(true);
	}

	void refresh() {
		placeholder = -1;
		rebuildViews(false);
	}

	void hideApp(String key) {
		shownApps.remove(key);
		if (!hiddenApps.contains(key)) hiddenApps.add(0, key);
		refresh();
		adapter.notifyDataSetChanged();
	}
}
