/*
 * Serves the lock screen's prebuilt page views to a ViewPager: the count and each page come
 * straight from LockScreenView.pages, a page is added full-size to the container when instantiated
 * and removed when destroyed, and each view is its own item key.
 */
package com.dalvodor.lockscreen.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class LockScreenPagerAdapter extends PagerAdapter {
    final LockScreenView view;

    LockScreenPagerAdapter(LockScreenView lockScreenView) {
        super();
        this.view = lockScreenView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return view.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = view.pages.get(position);
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
