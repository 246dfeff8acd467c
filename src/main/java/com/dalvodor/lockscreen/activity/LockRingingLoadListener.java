/*
 * Plays the lock ringing sound as soon as a sound pool finishes loading, at a volume read from
 * preferences.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.media.SoundPool;

import com.dalvodor.wallpaper.media.PrefsHelper;

final class LockRingingLoadListener implements SoundPool.OnLoadCompleteListener {

	final Context context;
	
	LockRingingLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// The stored value is a percent: the default 10 gives 0.1f, and 100 gives full volume on
		// both channels.
		float lockRingingVolume = PrefsHelper.getInt(context, "lock_ringing_volume", 10) * 1.0f / 100;
		// Plays through the activity's static pool and soundId, not the pool passed in, and plays
		// nothing once that static pool is null.
		if(LockFuncSettingsActivity.soundPool != null) {
			LockFuncSettingsActivity.soundPool.play(LockFuncSettingsActivity.soundId, lockRingingVolume, lockRingingVolume, 0, 0, 1);				
		}
	}
}
