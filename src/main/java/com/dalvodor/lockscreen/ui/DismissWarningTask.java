/*
 * Removes the warning window when run, one second after scheduleDismiss posts it.
 */
package com.dalvodor.lockscreen.ui;

class DismissWarningTask implements Runnable {
	HomeWarningWindow outer;

	DismissWarningTask(HomeWarningWindow outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.removeWindow();

	}

}
