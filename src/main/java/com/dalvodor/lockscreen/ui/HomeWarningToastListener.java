/*
 * When tapped after the countdown ends, closes the warning window and shows a short toast saying
 * the home key was pressed; earlier taps are ignored.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.widget.Toast;

import com.dalvodor.wallpaper.sb.R;

class HomeWarningToastListener implements View.OnClickListener {

	HomeWarningWindow outer;

	HomeWarningToastListener(HomeWarningWindow outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View arg0) {
		if (outer.countdown <= 0) {
			HomeWarningWindow.dismiss();
			Toast.makeText(outer.context, R.string.home_key_pressed,
					Toast.LENGTH_SHORT).show();
		}
	}

}
