package com.dalvodor.lockscreen.ui;

/** Stops a fade-in still running on the hidden weather panel. */
class DelayedHideRunnable implements Runnable {
	final WeatherDetails details;

	DelayedHideRunnable(WeatherDetails details) {
		this.details = details;
	}

	@Override
	public void run() {
		details.clearAnimation();
	}
}
