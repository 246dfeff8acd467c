/*
 * Draws the slide-to-unlock hint with a moving highlight. Each run rebuilds the text from
 * preferences, tints a short run of characters with stepped alpha, moves page.scrollOffset on by
 * one, and posts itself again 100 ms later while the page is not stopped and the app is in the
 * foreground.
 */
package com.dalvodor.lockscreen.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.manager.util.SystemUtils;

// 滑动解锁文字滚动运行器
class TextScrollRunnable implements Runnable {

	private int[] wideGradient;
	private int[] narrowGradient;
	final LockScreenPage2 page;
	
	TextScrollRunnable(LockScreenPage2 page) {
		this.page = page;
		// Alpha steps for the highlight, brightest in the middle. Each step becomes the top byte
		// of an otherwise white color.
		wideGradient = new int[] {85, 170, 255, 170, 85};
		narrowGradient = new int[] {127, 255, 127};
	}
	
	@Override
	public void run() {
		try {
			SpannableString spanString = new SpannableString(PrefsHelper.getString(page.context, "sliding_text", page.defaultText));
			int[] colors = page.useWideGradient ? wideGradient : narrowGradient;
			// After the end the highlight starts again fully left of the text. With the narrow
			// gradient the offset becomes -3, so the first run after that tints nothing and the
			// next one tints only the first character.
			if(page.scrollOffset >= spanString.length()) {
				page.scrollOffset = 0-colors.length;
			}
			page.scrollText.setVisibility(View.VISIBLE);
			ForegroundColorSpan colorSpan = null;
			int color = 0;
			for (int i=0; i<colors.length; i++) {
				if(page.scrollOffset+i >= 0 && page.scrollOffset+i < spanString.length()) {
					// With alpha 170 this gives 0xAAFFFFFF.
					color = (colors[i]<<24) | 0xFFFFFF;
					colorSpan = new ForegroundColorSpan(color);
					spanString.setSpan(colorSpan, page.scrollOffset+i, page.scrollOffset+i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			page.scrollOffset++;
			page.scrollText.setText(spanString);
		} catch(Exception e) {
		}
		if(!page.stopped && SystemUtils.isForeground(page.context)) {
			page.handler.postDelayed(this, 100);
		}
	}

}
