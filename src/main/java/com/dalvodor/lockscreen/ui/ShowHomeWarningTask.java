/*
 * Runs after the delay that show posts: it creates and attaches the warning window only when the
 * lock screen is not the top activity, and otherwise dismisses any existing one. Errors are
 * swallowed.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Activity;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.manager.util.SystemUtils;

final class ShowHomeWarningTask implements Runnable {

	final Activity activity;

	ShowHomeWarningTask(Activity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		try {
			if (!SystemUtils.isTopActivity(activity, LockScreenActivity.class
					.getName())) {
				HomeWarningWindow.instance = new HomeWarningWindow(
						this.activity);
				HomeWarningWindow.instance.addWindow();
			} else {
				HomeWarningWindow.dismiss();
			}
		} catch (Exception ex) {
		}
	}
}
