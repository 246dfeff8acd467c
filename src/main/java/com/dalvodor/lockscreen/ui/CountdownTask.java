/*
 * Ticks once a second on the warning window's view, decrementing the shared countdown and showing
 * it in the count text, or in the title text if there is none. When the count runs out it either
 * reveals the back button or schedules a dismiss, first relaunching the lock screen unless it is
 * already the top activity.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.sb.R;

class CountdownTask implements Runnable {

	final HomeWarningWindow outer;

	CountdownTask(HomeWarningWindow outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Post-decrement: starting from 3, the ticks show 2, 1 and 0, and the fourth run sees 0
		// and takes an end branch.
		if (outer.countdown-- > 0) {
			if (outer.countText == null) {
				outer.homeWarningText.setText(outer.context.getResources()
						.getString(R.string.home_warning_title)
						+ " "
						+ outer.countdown);
			} else {
				outer.countText.setText("" + outer.countdown);
			}

			outer.view.postDelayed(this, 1000);

			// With a float background the lock screen is relaunched one tick before the end.
			if (outer.countdown == 1 && outer.floatBackground != null) {
				HomeWarningWindow.launchLockScreen(outer.context);
			}
		} else if (outer.floatBackground == null) {
			outer.homeWarningText.setText(R.string.home_warning_title);
			outer.backButton.setVisibility(View.VISIBLE);
		} else if (SystemUtils.isTopActivity(outer.context,
				LockScreenActivity.class.getName())) {
			outer.scheduleDismiss();
		} else {
			HomeWarningWindow.launchLockScreen(outer.context);
			outer.scheduleDismiss();
		}
	}
}
