/*
 * Takes a color confirmed in the picker as the lock screen text color, saves it under
 * lockscreen_text_color and restyles the page with it.
 */
package com.dalvodor.lockscreen.ui;

import com.dalvodor.manager.colorpicker.OnColorConfirmListener;
import com.dalvodor.wallpaper.media.PrefsHelper;

// 锁屏文字颜色监听器
class LockscreenColorListener implements OnColorConfirmListener {
	
	final LockScreenPage2 page;
	
	LockscreenColorListener(LockScreenPage2 page) {
		this.page = page;
	}

	@Override
	public void onColorConfirmed(int color) {
		// The notification adapter colors every row from this field, so it is set before the list
		// is refreshed.
		page.lockscreenTextColor = color;
		PrefsHelper.putInt(page.context, "lockscreen_text_color", color);
		page.applyLockscreenTextColor();
		// 刷新列表以应用新的文字颜色
		page.refreshAppList();
	}

}
