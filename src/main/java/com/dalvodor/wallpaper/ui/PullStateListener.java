/*
 * Keeps the activity header in step with the pull state: fadeHeader(1, 0) while pulling,
 * fadeHeader(0, 1) when refreshing starts or the view resets, and no call for other states.
 */
package com.dalvodor.wallpaper.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullStateListener implements PullToRefreshBase.OnPullEventListener {
	final CardFragment fragment;

	PullStateListener(CardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state == PullToRefreshBase.State.PULL_TO_REFRESH)
			fragment.activity.fadeHeader(1.0f, 0.0f);
		else if (state == PullToRefreshBase.State.REFRESHING || state == PullToRefreshBase.State.RESET)
			fragment.activity.fadeHeader(0.0f, 1.0f);
	}
}
