package com.dalvodor.lockscreen.activity;

import android.app.Activity;
import android.widget.SeekBar;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * The volume bar of the lock or unlock sound: it stores the percentage (default 10, as the load
 * listeners read it) and plays the sound once the user lets go.
 */
class VolumeBarListener implements SeekBar.OnSeekBarChangeListener {

	final Activity activity;
	final String key;

	VolumeBarListener(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
		SeekBar volume = (SeekBar) activity.findViewById(R.id.volume_bar);
		volume.setProgress(PrefsHelper.getInt(activity, key, 10));
		volume.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		PrefsHelper.putInt(activity, key, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity instanceof LockFuncSettingsActivity) {
			LockFuncSettingsActivity.playLockSound(activity);
		} else {
			UnlockFuncSettingsActivity.playUnlockSound(activity);
		}
	}
}
