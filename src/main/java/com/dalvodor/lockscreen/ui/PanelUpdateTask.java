package com.dalvodor.lockscreen.ui;

import android.os.AsyncTask;

import com.dalvodor.lockscreen.activity.LockScreenActivity;

/**
 * Counts missed calls and unread messages off the main thread. The first counts become the badge
 * baselines; then the panel is shown after the delay.
 */
class PanelUpdateTask extends AsyncTask<Void, Void, int[]> {
	final ControlPanel panel;
	final long delay;

	PanelUpdateTask(ControlPanel panel, long delay) {
		this.panel = panel;
		this.delay = delay;
	}

	@Override
	protected int[] doInBackground(Void... params) {
		return new int[] {LockScreenActivity.getMissedCallCount(panel.context), LockScreenActivity.getUnreadSmsCount(panel.context)};
	}

	@Override
	protected void onPostExecute(int[] counts) {
		if (panel.phoneBaseline == -1 || panel.messageBaseline == -1) {
			panel.phoneBaseline = counts[0];
			panel.messageBaseline = counts[1];
		}
		panel.postDelayedCollapse(delay);
	}
}
