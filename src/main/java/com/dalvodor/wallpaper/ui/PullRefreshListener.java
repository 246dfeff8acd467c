/*
 * Handles pull gestures on a card list. Pulling down calls fadeHeader(1, 0) on the activity and
 * reloads cards from the network, while pulling up pages in more cards.
 */
package com.dalvodor.wallpaper.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final CardFragment fragment;

	PullRefreshListener(CardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.activity.fadeHeader(1.0f, 0.0f);
		fragment.loadNetworkCards();
	}

	/**
	 * Loads more cards, but only while hasMore is set.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (fragment.hasMore)
			fragment.loadMoreCards();
	}
}
