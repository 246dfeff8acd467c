package com.dalvodor.wallpaper.ui;

import android.content.Context;

import com.dalvodor.wallpaper.task.LoadResult;
import com.dalvodor.wallpaper.task.LoadTask;

class LoadMoreTask extends LoadTask {
	final CardFragment fragment;
	
	LoadMoreTask(CardFragment fragment, Context context, int mode, int category) {
		super(context, mode, category);
		this.fragment = fragment;
	}
	
	@Override
	protected void onPostExecute(LoadResult result) {
		fragment.cardLoader = null;
		// An EMPTY result clears hasMore, which stops further loads from the scroll and
		// refresh listeners.
		if (LoadResult.EMPTY == result)
			fragment.hasMore = false;
		if (LoadResult.SUCCESS == result)
			fragment.showHeaders = false;
		fragment.finishLoad(LoadResult.SUCCESS == result, false);
	}
}
