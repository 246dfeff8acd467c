/*
 * Closes the warning window when back is tapped, but only after the countdown reaches zero.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;

class HomeWarningBackListener implements View.OnClickListener {

	HomeWarningWindow outer;

	HomeWarningBackListener(HomeWarningWindow outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View arg0) {
		if (outer.countdown <= 0) {
			HomeWarningWindow.dismiss();
		}
	}

}
