/*
 * Runnable that hides headers, calls finishLoad with its success flag set, and clears
 * reloadScheduled on the fragment.
 */
package com.dalvodor.wallpaper.ui;

class DelayedLoadMoreTask implements Runnable {
	final CardFragment fragment;
	
	DelayedLoadMoreTask(CardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.showHeaders = false;
		fragment.finishLoad(true, false);
		fragment.reloadScheduled = false;
	}
}
