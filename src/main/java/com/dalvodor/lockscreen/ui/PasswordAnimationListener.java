/*
 * Drives the PIN page's error animation: it vibrates for 500 ms at the start, and at the end
 * restores the normal text colour and the enter-password prompt.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.animation.Animation;

import com.dalvodor.wallpaper.sb.R;

class PasswordAnimationListener implements Animation.AnimationListener {

	final LockScreenPage1 outer;

	PasswordAnimationListener(LockScreenPage1 outer) {
		this.outer = outer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		outer.inputText.setTextColor(outer.textColor);
		outer.inputText.setText(R.string.enter_password);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		((Vibrator) outer.context.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(500);
	}
}
