/*
 * Binds the air, shake and lock-sound switches to their stored flags. It also wires the
 * air-gesture demo video to a prepared listener and a completion listener, and builds a
 * VolumeBarListener for lock_ringing_volume. The static playLockSound keeps one SoundPool across
 * calls and loads the sound again on each call.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.VideoView;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Lock functions: wave (air gesture, with its demo) or shake to wake the screen, and the lock
 * sound with its volume.
 */
public class LockFuncSettingsActivity extends BaseActivity {

	/**
	 * Created on the first playLockSound call and kept; with one stream, at most one lock sound
	 * plays at a time.
	 */
	static SoundPool soundPool;
	static int soundId;
	VideoView airVideo;
	Handler handler = new Handler();

	/** Plays the lock sound at lock_ringing_volume once it has loaded (LockRingingLoadListener). */
	public static void playLockSound(Context context) {
		if (soundPool == null) soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		// Unloads the sample from the previous call, so repeated calls do not accumulate loaded
		// samples.
		soundPool.unload(soundId);
		// The listener is set before load, so it is in place when this load completes.
		soundPool.setOnLoadCompleteListener(new LockRingingLoadListener(context));
		soundId = soundPool.load(context, R.raw.lock_sound, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_func_setting_activity);
		findViewById(R.id.selector_back_button).setOnClickListener(new LockFuncBackClickListener(this));
		airVideo = (VideoView) findViewById(R.id.air_video);
		// An android.resource URI that points at the raw demo clip inside this package.
		airVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.air_demo));
		airVideo.setOnPreparedListener(new LockMusicPreparedListener(this));
		airVideo.setOnCompletionListener(new AirVideoCompletionListener(this));
		LockSettingsActivity.bind(this, R.id.air_switch,
				PrefsHelper.getBoolean(this, "enable_lock_air", false), new LockAirCheckListener(this));
		LockSettingsActivity.bind(this, R.id.shake_switch,
				PrefsHelper.getBoolean(this, "enable_lock_shake", false), new LockShakeCheckListener(this));
		LockSettingsActivity.bind(this, R.id.ringing_switch,
				PrefsHelper.getBoolean(this, "enable_lock_ringing", false), new LockRingingCheckListener(this));
		new VolumeBarListener(this, "lock_ringing_volume");
	}
}
