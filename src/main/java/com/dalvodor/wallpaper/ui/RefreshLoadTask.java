/*
 * Runs a card load for a CardFragment; when it finishes it clears the fragment's loader reference,
 * hides headers only on success, and then calls finishLoad with the outcome.
 */
package com.dalvodor.wallpaper.ui;

import android.content.Context;

import com.dalvodor.wallpaper.task.LoadResult;
import com.dalvodor.wallpaper.task.LoadTask;

class RefreshLoadTask extends LoadTask {
	final CardFragment fragment;
	
	RefreshLoadTask(CardFragment fragment, Context context, int mode, int category) {
		super(context, mode, category);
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
