/*
 * Builds full-screen wallpaper pages. Each page inflates a WallpaperView and takes its wallpaper
 * from the collection, or from the source if no collection is set. It tags the image view with
 * that wallpaper and then picks either an immediate bitmap or a URL to load through the pager's
 * listener.
 */
package com.dalvodor.wallpaper.ui;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.sb.R;

import java.io.File;

/**
 * The page count comes from pager.pageCount, not from the size of the collection or source.
 */
class WallpaperPagerAdapter extends PagerAdapter {
	final WallpaperPager pager;
	
	WallpaperPagerAdapter(WallpaperPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return pager.pageCount;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WallpaperView view = (WallpaperView) View.inflate(pager.getContext(), R.layout.wallpaper_view, null);
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Wallpaper wallpaper;
		if (pager.wallpaperCollection != null)
			wallpaper = pager.wallpaperCollection.getWallpaper(position);
		else
			wallpaper = pager.wallpaperSource.getWallpaper(position);
		view.getImageView().setTag(wallpaper);
		File file = pager.getCachedFile(wallpaper.getFullUrl());
		String url = null;
		Bitmap bitmap = null;
		// Only the page the preview opened from takes over, and only while the transition image is
		// up. The background turns white and the transition image is hidden.
		if (pager.transitionImage.getVisibility() == View.VISIBLE && pager.currentView != null && pager.originalPosition == position)
        {
			pager.setBackgroundColor(pager.getResources().getColor(android.R.color.white));
    		pager.transitionImage.setVisibility(View.GONE);
    		if (file == null) {
	        	String fullUrl = wallpaper.getFullUrl();
	        	// For an uncached remote image, the tapped card's thumbnail is decoded at that
	        	// card's size to show at once. The full URL is then queued to load over it.
	        	if (fullUrl != null && !fullUrl.startsWith("file:")) {
	        		Wallpaper thumbnailWallpaper = (Wallpaper) pager.currentView.getTag();
	        		bitmap = pager.decodeBitmap(thumbnailWallpaper.getThumbnailUrl(), pager.currentView.getWidth(), pager.currentView.getHeight());
	        		url = wallpaper.getFullUrl();
	        	} else
	        		bitmap = pager.decodeWallpaper(wallpaper);
    		} else
    			bitmap = pager.decodeWallpaper(wallpaper);
        }
        // A cached full image is loaded by its URL. With neither a bitmap nor a URL, the thumbnail
        // URL is used, and the listener later moves on to the full image.
        if (bitmap == null && file != null)
        	url = wallpaper.getFullUrl();
        if (bitmap == null && url == null)
        	url = wallpaper.getThumbnailUrl();
		if (bitmap != null)
			view.getImageView().setImageBitmap(bitmap);
		// The last argument tells whether the thumbnail URL was picked above.
		if (url != null) {
			pager.loadInto(wallpaper, view, pager.loadListener, url == wallpaper.getThumbnailUrl());
		} else
			view.hideProgress();
		return view;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
