package com.dalvodor.wallpaper.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * The store's pages. When another page becomes the shown one, the pager's handler is told, so the
 * store's tab indicator follows taps and swipes.
 */
class StorePagerAdapter extends FragmentPagerAdapter {
	final StorePager pager;
	final WallpaperStore store;
	private int shownPage = -1;

	StorePagerAdapter(StorePager pager, FragmentManager fm, WallpaperStore store) {
		super(fm);
		this.pager = pager;
		this.store = store;
	}

	@Override
	public Fragment getItem(int position) {
		return pager.getPage(position);
	}

	@Override
	public int getCount() {
		return pager.getCount();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position != shownPage) {
			shownPage = position;
			pager.handler.sendEmptyMessage(position);
		}
	}
}
