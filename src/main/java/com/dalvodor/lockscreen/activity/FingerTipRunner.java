/*
 * Flashes a fingerprint hint by switching between two images on the activity's handler, faster on
 * each pass, and then shows the tip text once the count passes 8.
 */
package com.dalvodor.lockscreen.activity;

import com.dalvodor.wallpaper.sb.R;

class FingerTipRunner implements Runnable {
	final FingerSettingsActivity activity;

	FingerTipRunner(FingerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Once the count reaches 9, the tip is shown and nothing is reposted, so the loop ends
		// here.
		if (activity.longPressState > 8) {
			activity.tipText.setText(R.string.locker_setting_finger_tip);
			activity.tipContentText.setText(R.string.locker_setting_finger_tip_content);
			activity.fingerImage.setImageResource(R.drawable.fingerprint);
		}else {
			if (activity.longPressState % 2 == 0) {
				activity.fingerImage.setImageResource(R.drawable.fingerprint_b);
			}else {
				activity.fingerImage.setImageResource(R.drawable.fingerprint);
			}
			activity.longPressState++;
			// The count is raised before dividing, so from 0 the waits are 800, 400, 266 and so
			// on, down to 88 ms (800/9).
			activity.handler.postDelayed(this, 800 / activity.longPressState);
		}
	}
}
