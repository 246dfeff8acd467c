/*
 * When a media player is prepared, posts LockMusicDelayTask to the activity's handler unless
 * SystemUtils.needsDownloadUpdate returns true for 5, the same value the dialog is built with.
 */
package com.dalvodor.lockscreen.activity;

import android.media.MediaPlayer;

import com.dalvodor.manager.util.SystemUtils;

class LockMusicPreparedListener implements MediaPlayer.OnPreparedListener {

	final LockFuncSettingsActivity activity;

	LockMusicPreparedListener(LockFuncSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!SystemUtils.needsDownloadUpdate(activity, 5)) {
			// postDelayed takes milliseconds, so 6 * 1000 is a six-second wait.
			activity.handler.postDelayed(new LockMusicDelayTask(this), 6 * 1000);
		}
	}
}
