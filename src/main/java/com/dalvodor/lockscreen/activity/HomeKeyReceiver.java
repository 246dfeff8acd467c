package com.dalvodor.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home key on a screen opened from the lock screen brings the lock screen back; the screen going
 * off closes that screen, so it does not cover the lock screen.
 */
class HomeKeyReceiver extends BroadcastReceiver {
	final LockScreenGuardActivity activity;

	HomeKeyReceiver(LockScreenGuardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			LockScreenGuardActivity.handleHomeKeyIntent(activity, intent);
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
