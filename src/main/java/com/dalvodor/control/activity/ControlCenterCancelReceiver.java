package com.dalvodor.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ACTION_CONTROLCENTER_CANCEL closes the control center the usual way: the panel collapses, then
 * the activity finishes.
 */
class ControlCenterCancelReceiver extends BroadcastReceiver {

	final ControlCenterActivity activity;

	ControlCenterCancelReceiver(ControlCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.panelLayout.collapsePanel();
	}
}
