/*
 * Closes the warning window when the background is tapped, but only after the countdown reaches
 * zero.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;

class HomeWarningFloatListener implements View.OnClickListener {
	HomeWarningWindow outer;

	HomeWarningFloatListener(HomeWarningWindow outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View arg0) {
		if (outer.countdown <= 0) {
			HomeWarningWindow.dismiss();
		}
	}

}
