/*
 * Binds the clear-memory and unlock-sound switches to their preferences and attaches a volume bar
 * that stores unlock_ringing_volume. playUnlockSound is static so the volume bar can preview the
 * sound; one lazily created SoundPool is shared across all calls.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Unlock functions: clear memory on unlock, and the unlock sound with its volume.
 */
public class UnlockFuncSettingsActivity extends BaseActivity {

	static SoundPool soundPool;
	static int soundId;

	/** Plays the unlock sound at unlock_ringing_volume once it has loaded (UnlockRingingLoadListener). */
	public static void playUnlockSound(Context context) {
		// Allows at most one stream at a time on the system stream, so a new preview can't overlap
		// an old one.
		if (soundPool == null) soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		// Unloads the previous sample before loading again, so repeated previews don't pile up
		// loaded samples in the pool.
		soundPool.unload(soundId);
		soundPool.setOnLoadCompleteListener(new UnlockRingingLoadListener(context));
		// load runs asynchronously and playing happens in the completion listener, which is why
		// the listener is set before this call.
		soundId = soundPool.load(context, R.raw.unlock_sound, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_func_setting_activity);
		findViewById(R.id.selector_back_button).setOnClickListener(new UnlockFuncBackClickListener(this));
		LockSettingsActivity.bind(this, R.id.clear_switch,
				PrefsHelper.getBoolean(this, "enable_unlock_clear", false), new UnlockClearCheckListener(this));
		LockSettingsActivity.bind(this, R.id.ringing_switch,
				PrefsHelper.getBoolean(this, "enable_unlock_ringing", false), new UnlockRingingCheckListener(this));
		new VolumeBarListener(this, "unlock_ringing_volume");
	}
}
