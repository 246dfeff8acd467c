/*
 * Same steps as the load-more task: headers off, a successful finishLoad, then reloadScheduled
 * cleared so another reload can be scheduled.
 */
package com.dalvodor.wallpaper.ui;

class DelayedRefreshTask implements Runnable {
	final CardFragment fragment;
	
	DelayedRefreshTask(CardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.showHeaders = false;
		fragment.finishLoad(true, false);
		fragment.reloadScheduled = false;
	}
}
