/*
 * Horizontal pager holding one CardFragment per entry of pageTypes, each given that entry as its
 * category. The constructor builds the fragments, hands them to a StorePagerAdapter built on the
 * hosting WallpaperStore's fragment manager and restores the last page index from preferences. The
 * other methods reach those same fragments by position.
 */
package com.dalvodor.wallpaper.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dalvodor.wallpaper.media.PrefsHelper;

import java.util.ArrayList;

public class StorePager extends ViewPager {

    /**
     * Category given to each page in order; the number of entries sets the page count, here two.
     */
    private static int[] pageTypes = new int[]{1, 2};

    ArrayList pages;
    Context context;
    Handler handler;

    public StorePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pages = new ArrayList();
        CardFragment page;
        for (int i = 0; i < pageTypes.length; i++) {
            page = new CardFragment();
            page.setCategory(pageTypes[i]);
            pages.add(page);
        }

        handler = new Handler(new StorePagerCallback(this));
        // The pager must be inflated inside a WallpaperStore, otherwise this cast throws
        // ClassCastException.
        WallpaperStore wallpaperStore = (WallpaperStore) context;
        setAdapter(new StorePagerAdapter(this, wallpaperStore.getSupportFragmentManager(), wallpaperStore));
        // A limit of 5 exceeds the two pages, so every page stays alive off screen.
        setOffscreenPageLimit(5);
        // Restores the saved "pager_index", defaulting to the first page, and requests a smooth
        // scroll to it.
        setCurrentItem(PrefsHelper.getInt(context, "pager_index", 0), true);
    }

    public CardFragment getPage(int position) {
        return (CardFragment) pages.get(position);
    }

    public void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            ((CardFragment) pages.get(i)).refresh();
        }
    }

    public int getCount() {
        return pages.size();
    }

    public CardFragment getCurPage() {
        return (CardFragment) pages.get(getCurrentItem());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
