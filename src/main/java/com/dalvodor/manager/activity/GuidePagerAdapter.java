package com.dalvodor.manager.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The guide's pages: one image each, on that page's colour.
 */
class GuidePagerAdapter extends PagerAdapter {
	final Context activity;

	GuidePagerAdapter(Context activity) {
		this.activity = activity;
	}

	int image(int position) {
		return GuideActivity.guideImages[position];
	}

	int color(int position) {
		return GuideActivity.pointColors[position];
	}

	@Override
	public int getCount() {
		return GuideActivity.guideImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setBackgroundColor(color(position));
		view.setImageResource(image(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
