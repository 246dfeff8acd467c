package com.dalvodor.control.activity;

import android.view.View;

/**
 * Tapping the background collapses the panel, which then finishes through onPanelCollapsed.
 */
class ControlCenterClickListener implements View.OnClickListener {

	final ControlCenterActivity activity;
	ControlCenterClickListener(ControlCenterActivity activity1){
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.panelLayout.collapsePanel();
	}
}
