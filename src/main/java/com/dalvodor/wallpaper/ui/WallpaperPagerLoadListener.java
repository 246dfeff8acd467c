/*
 * Chains image loads for wallpaper pages. A finished or failed thumbnail starts the full-size
 * load. A finished full load hides progress and applies any pending desk or lockscreen wallpaper.
 * Callbacks stop early while the pager is hidden, and exceptions are swallowed.
 */
package com.dalvodor.wallpaper.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.util.AppUtils;

class WallpaperPagerLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final WallpaperPager pager;
	
	WallpaperPagerLoadListener(WallpaperPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void onLoadingStarted(String url, View view) {
		
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		try {
			if (pager.getVisibility() != View.VISIBLE)
				return;
			// The view is a page's image view, tagged with its Wallpaper in instantiateItem; its
			// parent is the WallpaperView.
			Wallpaper wallpaper = (Wallpaper) view.getTag();
			// The thumbnail is done; go on with the full-size image.
			if (url.equals(wallpaper.getThumbnailUrl()) && !url.equals(wallpaper.getFullUrl())) {
				pager.loadInto(wallpaper, (WallpaperView) view.getParent(), this, false);
			} else {
				((WallpaperView) view.getParent()).hideProgress();
				((WallpaperView) view.getParent()).setProgressText(null);
				
				// A pending desk or lockscreen URL stored in preferences is applied once its full
				// image arrives. It is then cleared so a later load of that URL does not apply it
				// again. The desk step is skipped, and its URL kept, when AppUtils says to skip
				// it.
				if (!AppUtils.shouldSkipDeskWallpaper() && (url.equals(PrefsHelper.getString(pager.getContext(), "loading_desk_wallpaper_url", null))))
				{
					AppUtils.applyWallpaper(pager.getContext(), wallpaper, true);
					PrefsHelper.putString(pager.getContext(), "loading_desk_wallpaper_url", null);
				}
				
				if (url.equals(PrefsHelper.getString(pager.getContext(), "loading_lockscreen_wallpaper_url", null)))
				{
					AppUtils.applyLockscreenWallpaper(pager.getContext(), wallpaper, true, true);
					PrefsHelper.putString(pager.getContext(), "loading_lockscreen_wallpaper_url", null);
				}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		try {
			if (pager.getVisibility() != View.VISIBLE)
				return;
			Wallpaper wallpaper = (Wallpaper) view.getTag();
			// A failed full-size load shows a network error. A failed thumbnail still falls
			// through to the full image.
			if (url.equals(wallpaper.getThumbnailUrl()) && !url.equals(wallpaper.getFullUrl())) {
				pager.loadInto(wallpaper, (WallpaperView) view.getParent(), this, false);
			} else {
				pager.showNetworkError();
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		
	}
}
