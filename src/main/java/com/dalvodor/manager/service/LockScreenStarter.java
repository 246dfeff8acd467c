package com.dalvodor.manager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.service.WallpaperSetService;
import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * While enable_lockscreen is on, the screen going off brings up the lock screen; switching it on
 * preloads what the lock screen shows.
 */
class LockScreenStarter extends BroadcastReceiver {

	static final String ACTION_LOCKSCREEN_CHANGED = "com.dalvodor.wallpaper.ACTION_LOCKSCREEN_CHANGED";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PrefsHelper.getBoolean(context, "enable_lockscreen", false)) return;
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			LockScreenActivity.showLockScreen(context);
		} else {
			WallpaperSetService.start(context);
		}
	}
}
