package com.dalvodor.control.activity;

/**
 * Posted from onCreate with a 500 ms delay to expand the panel.
 */
class ControlCenterDelayedPanelShow implements Runnable {

	final ControlCenterActivity activity;

	ControlCenterDelayedPanelShow(ControlCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.panelLayout.expandPanel();
	}
}
