package com.dalvodor.wallpaper.ui;

class StartRefreshTask implements Runnable {
	final CardFragment fragment;
	
	StartRefreshTask(CardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.pullList.onRefreshComplete();
		// Puts the list into its refreshing state from code.
		fragment.pullList.setRefreshing(true);
		// setRefreshing does not call the refresh listener, so the load is started here.
		fragment.loadNetworkCards();
	}
}
