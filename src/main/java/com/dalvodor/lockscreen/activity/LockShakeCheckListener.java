/*
 * Saves the shake switch state under enable_lock_shake and broadcasts a start or stop action for
 * the shake sensor.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockShakeCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final LockFuncSettingsActivity activity;

	LockShakeCheckListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The preference is written before the broadcast is sent, so it already holds the new
		// value at that point.
		PrefsHelper.putBoolean(activity, "enable_lock_shake", isChecked);
		// 启动或者停止摇晃传感器
		if(isChecked) {
			// Each toggle sends a broadcast, so switching on twice sends two start actions.
			activity.sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_SHAKE_SENSOR_START"));
		}else {
			activity.sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_SHAKE_SENSOR_STOP"));
		}
	}

}
