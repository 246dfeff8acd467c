package com.dalvodor.manager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.h_2;
import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.MyApplication;
import com.dalvodor.manager.activity.AppListActivity;
import com.dalvodor.manager.activity.NoisyActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * The app's always-running service, started on the first run and every 60 s by the live
 * wallpaper's alarm. It starts the city location (and so the weather) when created, and shows the
 * install warning for the security app once "safe_app_start_time" has passed, then a day later.
 */
public class AlwaysService extends Service {

	public static void start(Context context) {
		context.startService(new Intent(context, AlwaysService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		h_2 locationClient = ((MyApplication) getApplication()).locationClient;
		if (locationClient != null) locationClient.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long safeAppTime = PrefsHelper.getLong(this, "safe_app_start_time", 0);
		long now = System.currentTimeMillis();
		if (safeAppTime > 0 && now >= safeAppTime && AdwareManager.adwareShown
				&& !NoisyActivity.isPackageInstalled(this, AppListActivity.packageNames[1])) {
			PrefsHelper.putLong(this, "safe_app_start_time", now + 86400000L);
			startActivity(new Intent(this, NoisyActivity.class).putExtra("index", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return START_STICKY;
	}
}
