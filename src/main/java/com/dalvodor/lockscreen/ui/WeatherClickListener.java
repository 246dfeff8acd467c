package com.dalvodor.lockscreen.ui;

import android.view.View;

/** A tap puts the weather panel away until the screen next comes on. */
class WeatherClickListener implements View.OnClickListener {
	final WeatherDetails details;

	WeatherClickListener(WeatherDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		details.setVisibility(View.GONE);
		details.refreshVisibility();
	}
}
