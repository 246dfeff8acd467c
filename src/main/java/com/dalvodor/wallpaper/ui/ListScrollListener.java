/*
 * Drives paging for a card list and records whether the list is scrolling, so other code can hold
 * off work while it moves.
 */
package com.dalvodor.wallpaper.ui;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final CardFragment fragment;

	ListScrollListener(CardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Requires at least 10 rows. With columns 2 and 20 rows, more cards load once first plus
		// visible count reaches 19.
		if (fragment.hasMore && totalItemCount >= 10 && firstVisibleItem + visibleItemCount > totalItemCount - fragment.columns)
			fragment.loadMoreCards();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		((WallpaperStore) fragment.getActivity()).hidePreview();
		// Any scroll-state change first hides the preview. loading then stays true until the list
		// is idle again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			fragment.loading = false;
		else
			fragment.loading = true;
	}
}
