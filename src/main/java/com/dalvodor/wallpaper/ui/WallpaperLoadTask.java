package com.dalvodor.wallpaper.ui;

import android.content.Context;

import com.dalvodor.wallpaper.task.LoadResult;
import com.dalvodor.wallpaper.task.LoadTask;

class WallpaperLoadTask extends LoadTask {
	final CardFragment fragment;
	
	WallpaperLoadTask(CardFragment fragment, Context context, int pageIndex, int pageSize) {
		super(context, pageIndex, pageSize);
		this.fragment = fragment;
	}
	
	@Override
	protected void onPostExecute(LoadResult result) {
		fragment.cardLoader = null;
		if (LoadResult.SUCCESS == result)
			fragment.showHeaders = false;
		fragment.finishLoad(LoadResult.SUCCESS == result, true);
	}
}
