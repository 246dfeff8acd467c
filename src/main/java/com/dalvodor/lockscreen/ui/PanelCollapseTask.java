package com.dalvodor.lockscreen.ui;

import android.view.View;

/**
 * Shows the panel, hidden since inflation, in its collapsed form with the call and message badges.
 */
class PanelCollapseTask implements Runnable {
	final ControlPanel panel;

	PanelCollapseTask(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.setVisibility(View.VISIBLE);
		panel.updateBadges();
	}
}
