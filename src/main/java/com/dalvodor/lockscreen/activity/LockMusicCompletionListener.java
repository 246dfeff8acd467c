package com.dalvodor.lockscreen.activity;

import android.media.MediaPlayer;
import android.view.View;

class LockMusicCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final LockFuncSettingsActivity activity;

	LockMusicCompletionListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Hides the video when playback ends; checking the air toggle shows it again.
		activity.airVideo.setVisibility(View.INVISIBLE);
	}
}
