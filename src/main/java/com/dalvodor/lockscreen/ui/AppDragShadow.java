package com.dalvodor.lockscreen.ui;

import android.graphics.Canvas;
import android.view.View;

/**
 * App icon shadow object when dragging.
 * 
 */
class AppDragShadow extends View.DragShadowBuilder {

	// the item whose app icon is drawn as the shadow.
	AppDraggerItem outer;

	/**
	 * Construct shadow view.
	 * 
	 * @param outer
	 *            AppDraggerItem.
	 * @param v
	 *            View.
	 */
	public AppDragShadow(AppDraggerItem outer, View v) {
		super(v);
		this.outer = outer;
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		outer.appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getWidth());
		outer.appIcon.draw(canvas);
	}
}
