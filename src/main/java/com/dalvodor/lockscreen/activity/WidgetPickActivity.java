/*
 * Lets the user pick an installed widget provider for the lock screen. startBindWidget allocates
 * an id on the shared AppWidgetHost and binds it, either directly or through the system bind
 * screen. onActivityResult then runs the provider's configure screen if it has one, and finally
 * saves the id with the provider's flattened name. The saved value is parsed on create to mark the
 * current provider.
 */
package com.dalvodor.lockscreen.activity;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.util.List;

/**
 * Picks the lock screen's widget. The choice is kept in lock_widget as "widgetId@provider", or ""
 * for none.
 */
public class WidgetPickActivity extends BaseActivity {

	/**
	 * Static, so the host and its allocated ids outlive a single activity instance; it is created
	 * once with the application context.
	 */
	static AppWidgetHost widgetHost;
	int savedWidgetId = -1;
	int selectedProviderIndex = -1;
	List<AppWidgetProviderInfo> providers;
	private AppWidgetManager widgetManager;
	private AppWidgetProviderInfo pendingInfo;
	private int pendingId;

	static void saveWidgetSelection(Context context, String selection) {
		PrefsHelper.putString(context, "lock_widget", selection);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_pick_activity);
		if (widgetHost == null) widgetHost = new AppWidgetHost(getApplicationContext(), 1024);
		widgetManager = AppWidgetManager.getInstance(this);
		providers = widgetManager.getInstalledProviders();
		// For example, "42@pkg/.Cls" splits into id 42 and the provider name. An empty or
		// malformed value does not split into exactly two parts, which leaves both indexes at -1.
		String[] saved = PrefsHelper.getString(this, "lock_widget", "").split("@");
		if (saved.length == 2) {
			savedWidgetId = Integer.parseInt(saved[0]);
			for (int i = 0; i < providers.size(); i++) {
				if (providers.get(i).provider.flattenToString().equals(saved[1])) selectedProviderIndex = i;
			}
		}
		findViewById(R.id.selector_back_button).setOnClickListener(new WidgetBackClickListener(this));
		findViewById(R.id.widget_clear).setOnClickListener(new WidgetClearClickListener(this));
		ListView list = (ListView) findViewById(R.id.widget_list);
		list.setAdapter(new WidgetListAdapter(this));
		list.setOnItemClickListener(new WidgetItemClickListener(this));
	}

	/** Binds a new widget id to the provider, asking the user when the system requires it. */
	void startBindWidget(AppWidgetProviderInfo info) {
		pendingInfo = info;
		pendingId = widgetHost.allocateAppWidgetId();
		if (widgetManager.bindAppWidgetIdIfAllowed(pendingId, info.provider)) {
			// Binding was allowed without asking, so the result path is entered directly, as if
			// the bind screen had returned OK with request 1.
			onActivityResult(1, RESULT_OK, null);
		} else {
			startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingId)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider), 1);
		}
	}

	/** 1: bound, then the provider's configure screen if it has one (2); then the choice is kept. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel at either the bind or the configure step frees the allocated id, so it isn't
		// left bound.
		if (resultCode != RESULT_OK) {
			widgetHost.deleteAppWidgetId(pendingId);
		} else if (requestCode == 1 && pendingInfo.configure != null) {
			startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
					.setComponent(pendingInfo.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingId), 2);
		} else {
			// The old id is freed only after a new one has succeeded, so a cancel keeps the
			// previous widget.
			if (savedWidgetId != -1) widgetHost.deleteAppWidgetId(savedWidgetId);
			saveWidgetSelection(this, pendingId + "@" + pendingInfo.provider.flattenToString());
			onBackPressed();
		}
	}
}
