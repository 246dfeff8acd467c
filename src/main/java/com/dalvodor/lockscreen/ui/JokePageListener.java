/*
 * Logs an analytics event on positions 0, 10, 20 and so on, and saves the index after the selected
 * joke.
 */
package com.dalvodor.lockscreen.ui;

import android.support.v4.view.ViewPager;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

class JokePageListener implements ViewPager.OnPageChangeListener {

	final JokePager outer;

	JokePageListener(JokePager outer) {
		this.outer = outer;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		if (pos % 10 == 0) {
			MobclickAgent.onEvent(outer.context, "joke_view");
		}

		// Selecting joke 4 stores 5, so the pager reopens on joke 5; an index past the end wraps
		// to 0 in restorePosition.
		PrefsHelper.putInt(outer.context, "joke_index",
				pos + 1);
	}
}
