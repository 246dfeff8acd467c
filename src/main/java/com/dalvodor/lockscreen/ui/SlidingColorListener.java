/*
 * Takes a color confirmed in the picker as the slide-to-unlock text color, saves it under
 * sliding_text_color and applies it to the page.
 */
package com.dalvodor.lockscreen.ui;

import com.dalvodor.manager.colorpicker.OnColorConfirmListener;
import com.dalvodor.wallpaper.media.PrefsHelper;

// 滑动解锁文字颜色监听器
class SlidingColorListener implements OnColorConfirmListener {
	
	final LockScreenPage2 page;
	
	SlidingColorListener(LockScreenPage2 page) {
		this.page = page;
	}

	@Override
	public void onColorConfirmed(int color) {
		page.slidingTextColor = color;
		PrefsHelper.putInt(page.context, "sliding_text_color", color);
		page.applySlidingTextColor();
	}

}
