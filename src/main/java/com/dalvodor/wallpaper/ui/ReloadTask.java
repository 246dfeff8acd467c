package com.dalvodor.wallpaper.ui;

class ReloadTask implements Runnable {
	final CardFragment fragment;
	
	ReloadTask(CardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Hides headers and finishes as a success, then clears reloadScheduled so another reload
		// can be posted.
		fragment.showHeaders = false;
		fragment.finishLoad(true, false);
		fragment.reloadScheduled = false;
	}
}
