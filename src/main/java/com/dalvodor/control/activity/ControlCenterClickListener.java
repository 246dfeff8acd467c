package com.dalvodor.control.activity;

import android.view.View;

/**
 * Tapping the background collapses the panel, which then finishes through onPanelCollapsed.
 */
class ControlCenterClickListener implements View.OnClickListener {

	final ControlCenterActivity activity;
	ControlCenterClickListener(ControlCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.panelLayout.collapsePanel();
	}
}
