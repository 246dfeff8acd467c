/*
 * Animates the fingerprint button by re-posting itself. Each step alternates the text colour and
 * the button image, and the success text appears when the state reaches 5. Once the state passes 6
 * the screen unlocks and an event is logged.
 */
package com.dalvodor.lockscreen.ui;

import android.graphics.Color;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

class FingerprintTask implements Runnable {

	final LockScreenPage1 outer;

	FingerprintTask(LockScreenPage1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (outer.fingerprintState > 6) {
			LockScreenActivity.finishUnlock(outer.context);
			MobclickAgent.onEvent(outer.context, "finger_unlock");
		} else {
			if (outer.fingerprintState % 2 == 0) {
				outer.fingerprintText.setTextColor(Color.WHITE);
				outer.fingerprintBtn.setImageResource(R.drawable.fingerprint_b);
			} else {
				outer.fingerprintText.setTextColor(0xFFE2708F);
				outer.fingerprintBtn.setImageResource(R.drawable.fingerprint);
			}

			outer.fingerprintState++;

			if (outer.fingerprintState == 5) {
				outer.fingerprintText.setText(R.string.success_finger);
				outer.fingerprintText.setTextColor(outer.textColor);
			}

			// The state is raised before dividing, so from 0 the delays are 600, 300, 200, 150,
			// 120, 100 and 85 ms.
			outer.handler.postDelayed(this, 600 / outer.fingerprintState);
		}
	}
}
