/*
 * Applies a colour confirmed in the colour picker to the PIN page: it stores the colour on the
 * page, saves it under lockscreen_text_color, then reapplies the text colours.
 */
package com.dalvodor.lockscreen.ui;

import com.dalvodor.manager.colorpicker.OnColorConfirmListener;
import com.dalvodor.wallpaper.media.PrefsHelper;

class TextColorListener implements OnColorConfirmListener {

	final LockScreenPage1 outer;

	TextColorListener(LockScreenPage1 outer) {
		this.outer = outer;
	}

	@Override
	public void onColorConfirmed(int color) {
		outer.textColor = color;
		PrefsHelper.putInt(outer.context, "lockscreen_text_color", color);
		outer.applyTextColor();
	}

}
