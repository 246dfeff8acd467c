/*
 * Starts a 500 ms alpha animation from 0 to 1 on the WeatherDetails view each time it runs;
 * DelayedHideRunnable clears such an animation.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.AlphaAnimation;

/** Fades the weather panel in. */
class DelayedShowRunnable implements Runnable {
	final WeatherDetails details;

	DelayedShowRunnable(WeatherDetails details) {
		this.details = details;
	}

	@Override
	public void run() {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(500);
		details.startAnimation(fade);
	}
}
