/*
 * Runs from the handler to build and show an install dialog for the settings activity, and ignores
 * any exception this throws.
 */
package com.dalvodor.lockscreen.activity;

class LockMusicDelayTask implements Runnable {
	
	final LockMusicPreparedListener owner;
	
	LockMusicDelayTask(LockMusicPreparedListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			InstallAppDialog installDialog = new InstallAppDialog(owner.activity, null, 5);
			installDialog.showInstallDialog();
		} catch (Exception e) {
		}
	}
}
