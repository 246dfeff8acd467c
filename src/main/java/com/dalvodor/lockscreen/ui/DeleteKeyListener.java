/*
 * Backspace for the PIN page: it drops the last typed character and refreshes the indicators, or,
 * when nothing is typed, moves the enclosing ViewPager to page index 1.
 */
package com.dalvodor.lockscreen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

class DeleteKeyListener implements View.OnClickListener {

	final LockScreenPage1 outer;

	DeleteKeyListener(LockScreenPage1 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (outer.input.length() > 0) {
			// erase the last character
			outer.input = outer.input.substring(0, outer.input.length() - 1);
			outer.updateIndicators(false);
		}

		// nothing to erase: go to the next page
		else {
			ViewParent vp = outer.getParent();
			if (vp instanceof ViewPager) {
				((ViewPager) vp).setCurrentItem(1);
			}
		}
	}
}
