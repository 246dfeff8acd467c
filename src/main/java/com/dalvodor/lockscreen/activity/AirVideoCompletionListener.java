/*
 * Hides the activity's air-gesture video view when its player reports the end of playback,
 * whichever player it is attached to.
 */
package com.dalvodor.lockscreen.activity;

import android.media.MediaPlayer;
import android.view.View;

class AirVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final LockFuncSettingsActivity activity;

	AirVideoCompletionListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.airVideo.setVisibility(View.INVISIBLE);
	}
}
