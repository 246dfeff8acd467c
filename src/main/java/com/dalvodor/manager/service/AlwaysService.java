package com.dalvodor.manager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's always-running service, started on the first run and every 60 s by the live
 * wallpaper's alarm.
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
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
