/*
 * Saves the air-gesture switch state and broadcasts a start or stop action for the air sensor.
 * When the switch is turned on, it also starts the activity's demo video and shows it.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class LockAirCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final LockFuncSettingsActivity activity;

	LockAirCheckListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsHelper.putBoolean(activity, "enable_lock_air", isChecked);
		// 启动或者停止隔空手势传感器
		if(isChecked) {
			activity.sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_AIR_SENSOR_START"));
			// A failure in start() is swallowed and skips the visibility change, but the saved
			// setting and the broadcast still stand.
			try {
				activity.airVideo.start();
				activity.airVideo.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}else {
			activity.sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_AIR_SENSOR_STOP"));
			// Turning the switch off only hides the video and does not stop its playback.
			activity.airVideo.setVisibility(View.INVISIBLE);
		}
	}

}
