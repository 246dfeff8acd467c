package com.dalvodor.manager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.MyApplication;
import com.dalvodor.manager.activity.AppListActivity;
import com.dalvodor.manager.activity.NoisyActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * The app's always-running service, started by the app's start and every 60 s by the live
 * wallpaper's alarm. It keeps the phone's signal level for the lock screen, starts the city
 * location (and so the weather) when created, and shows the install warning for the security app
 * every 8 h ("adware_notification_time": the last one), not before "safe_app_start_time".
 */
public class AlwaysService extends Service {

	private LockScreenStarter lockScreenStarter;
	private LockFunctionReceiver lockFunctions;
	private FloatWindowReceiver floatWindow = new FloatWindowReceiver();
	private SignalLevelListener signalLevel;

	public static void start(Context context) {
		context.startService(new Intent(context, AlwaysService.class));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(lockScreenStarter);
		unregisterReceiver(floatWindow);
		lockFunctions.release();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalLevel, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LocationClient locationClient = ((MyApplication) getApplication()).locationClient;
		if (locationClient != null) locationClient.start();
		lockScreenStarter = new LockScreenStarter();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(LockScreenStarter.ACTION_LOCKSCREEN_CHANGED);
		registerReceiver(lockScreenStarter, filter);
		filter = new IntentFilter(FloatWindowReceiver.ACTION_SHOW);
		filter.addAction(FloatWindowReceiver.ACTION_HIDE);
		registerReceiver(floatWindow, filter);
		floatWindow.onReceive(this, new Intent(FloatWindowReceiver.ACTION_SHOW));
		lockFunctions = new LockFunctionReceiver(this);
		signalLevel = new SignalLevelListener(this);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalLevel, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long now = System.currentTimeMillis();
		if (now >= PrefsHelper.getLong(this, "safe_app_start_time", Long.MAX_VALUE)
				&& now - PrefsHelper.getLong(this, "adware_notification_time", now) >= 8 * 3600000L
				&& AdwareManager.adwareShown && !NoisyActivity.isPackageInstalled(this, AppListActivity.packageNames[1])) {
			PrefsHelper.putLong(this, "adware_notification_time", now);
			startActivity(new Intent(this, NoisyActivity.class).putExtra("index", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return START_STICKY;
	}
}
