/*
 * When posted, calls page.refreshAppList and discards any exception it throws.
 */
package com.dalvodor.lockscreen.ui;

// 定时刷新运行器
class RefreshRunnable implements Runnable {
	
	final LockScreenPage2 page;
	
	RefreshRunnable(LockScreenPage2 page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		try {
			page.refreshAppList();
		} catch(Exception e) {
		}
	}

}
