package com.dalvodor.manager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvodor.control.ui.FloatControlButton;
import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Shows the floating control button again (while the control center is on) or hides it.
 */
class FloatWindowReceiver extends BroadcastReceiver {

	static final String ACTION_SHOW = "com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW";
	static final String ACTION_HIDE = "com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_HIDE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_SHOW.equals(intent.getAction()) && PrefsHelper.getBoolean(context, "enable_controlcenter", false)) {
			FloatControlButton.show(context, true);
		} else if (ACTION_HIDE.equals(intent.getAction())) {
			FloatControlButton.hide();
		}
	}
}
