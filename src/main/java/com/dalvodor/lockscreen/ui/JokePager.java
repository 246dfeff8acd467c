/*
 * Pages through a string array of jokes. The constructor wires the adapter and the page listener,
 * then restorePosition opens the pager at the index the listener saved.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

public class JokePager extends ViewPager {

	Context context;
	String[] jokes;

	public JokePager(Context context) {
		super(context);
		this.context = context;
		this.jokes = context.getResources().getStringArray(
				R.array.joke_arrays);
		this.setAdapter(new JokePagerAdapter(this));
		// Keeps up to five pages on each side of the current one alive.
		this.setOffscreenPageLimit(5);
		this.setOnPageChangeListener(new JokePageListener(this));
		restorePosition();
	}

	public void restorePosition() {
		int position = PrefsHelper.getInt(context, "joke_index", 0);

		// A saved index at or beyond the array length, for example after the last joke, restarts
		// from the first joke.
		if (position >= jokes.length) {
			position = 0;
		}

		this.setCurrentItem(position, false);
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}

}
