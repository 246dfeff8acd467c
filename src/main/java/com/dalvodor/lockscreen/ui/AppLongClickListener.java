/*
 * Starts a drag on a long press: it vibrates for 25 ms, puts the empty icon in the item's slot,
 * begins dragging with the app icon drawn as the shadow, and consumes the press.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;

/**
 * The long click listener of app icon.
 * 
 */
class AppLongClickListener implements View.OnLongClickListener {

	AppDraggerItem outer;

	AppLongClickListener(AppDraggerItem outer) {
		this.outer = outer;
	}

	@Override
	public boolean onLongClick(View arg0) {
		outer.vibrator.vibrate(25);
		outer.iconView.setImageDrawable(outer.emptyIcon);
		outer.startDragging();

		return true;
	}
}
