package com.dalvodor.manager.activity;

import com.dalvodor.wallpaper.sb.R;

/**
 * The three detail pages of the promoted app detail.startIndex.
 */
class AppDetailPagerAdapter extends GuidePagerAdapter {
	static final int[][] images = {
		{R.drawable.app0_detail1, R.drawable.app0_detail2, R.drawable.app0_detail3},
		{R.drawable.app1_detail1, R.drawable.app1_detail2, R.drawable.app1_detail3},
		{R.drawable.app2_detail1, R.drawable.app2_detail2, R.drawable.app2_detail3},
		{R.drawable.app3_detail1, R.drawable.app3_detail2, R.drawable.app3_detail3}};
	final AppDetailActivity detail;

	AppDetailPagerAdapter(AppDetailActivity activity) {
		super(activity);
		detail = activity;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	int image(int position) {
		return images[detail.startIndex][position];
	}

	@Override
	int color(int position) {
		return 0xffffffff;
	}
}
