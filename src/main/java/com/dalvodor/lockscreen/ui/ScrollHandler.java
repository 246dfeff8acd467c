/*
 * On message 200, smoothly scrolls the line to the page boundary nearest its current horizontal
 * offset.
 */
package com.dalvodor.lockscreen.ui;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	final HorizontalScrollLine outer;

	ScrollHandler(HorizontalScrollLine outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			// A zero page width would divide by zero, so the snap is skipped.
			if (outer.pageWidth != 0) {
				int startX = outer.getScrollX();
				// Rounds to the nearest page: with a width of 480, scrollX 700 gives (700+240)/480
				// = 1 and a target of 480, while 730 gives 2 and a target of 960.
				int nearestPage = (startX + outer.pageWidth / 2) / outer.pageWidth;
				int y = outer.getScrollY();
				outer.smoothScrollTo(nearestPage * outer.pageWidth, y);
			}
		}
	}
}
