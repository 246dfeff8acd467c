package com.dalvodor.manager.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvodor.wallpaper.sb.R;

/**
 * The three detail pages of the promoted app activity.startIndex.
 */
class AppDetailPagerAdapter extends PagerAdapter {
	static final int[][] images = {
		{R.drawable.app0_detail1, R.drawable.app0_detail2, R.drawable.app0_detail3},
		{R.drawable.app1_detail1, R.drawable.app1_detail2, R.drawable.app1_detail3},
		{R.drawable.app2_detail1, R.drawable.app2_detail2, R.drawable.app2_detail3},
		{R.drawable.app3_detail1, R.drawable.app3_detail2, R.drawable.app3_detail3}};
	final AppDetailActivity activity;

	AppDetailPagerAdapter(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setImageResource(images[activity.startIndex][position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
