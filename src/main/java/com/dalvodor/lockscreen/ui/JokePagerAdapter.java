/*
 * Inflates one text view per joke into the pager's container and returns that same view as the
 * page key. Because of this, isViewFromObject compares by identity and destroyItem removes the key
 * directly.
 */
package com.dalvodor.lockscreen.ui;

import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

class JokePagerAdapter extends PagerAdapter {

	final JokePager outer;

	JokePagerAdapter(JokePager outer) {
		this.outer = outer;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
	}

	@Override
	public int getCount() {
		return outer.jokes.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View jokeText = View.inflate(outer.context, R.layout.joke_textview,
				null);
		container.addView(jokeText, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// A position outside the array still gets an inflated view, but its text is left unset.
		if (position < outer.jokes.length) {
			TextView tv = (TextView) jokeText.findViewById(R.id.text_view);
			// Lets a long joke scroll inside its own page.
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			tv.setText(outer.jokes[position]);
		}

		return jokeText;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
}
