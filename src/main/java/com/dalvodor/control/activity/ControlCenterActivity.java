package com.dalvodor.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dalvodor.lockscreen.ui.PanelController;
import com.dalvodor.lockscreen.ui.PanelSlideListener;
import com.dalvodor.lockscreen.ui.SlidingUpPanelLayout;
import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.state.LockStateHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Full-screen host for the sliding control panel. Every path that collapses or hides the panel
 * also finishes the activity.
 */
public class ControlCenterActivity extends BaseActivity implements
		PanelSlideListener {

	private PanelController panelManager;
	SlidingUpPanelLayout panelLayout;

	private BroadcastReceiver cancelReceiver;
	/**
	 * Closes any open control center. The receiver registered in onCreate listens for this same
	 * action string.
	 */
	public static void sendCancelBroadcast(Context context){
		Intent intent = new Intent("com.dalvodor.wallpaper.ACTION_CONTROLCENTER_CANCEL");
		context.sendBroadcast(intent);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {

	}

	@Override
	public void onBackPressed() {
		// Back collapses the panel instead of finishing directly, so closing always goes through
		// onPanelCollapsed.
		panelLayout.collapsePanel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_slidingup_layout);

		findViewById(R.id.control_background).setOnClickListener(new ControlCenterClickListener(this));
		cancelReceiver = new ControlCenterCancelReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvodor.wallpaper.ACTION_CONTROLCENTER_CANCEL");
		registerReceiver(cancelReceiver, filter);
		panelLayout = (SlidingUpPanelLayout)findViewById(R.id.control_slidingup_layout);
		panelLayout.setPanelSlideListener(this);
		panelManager = PanelController.getInstance(this);
		// The panel is expanded 500 ms after creation by a posted runnable.
		new Handler().postDelayed(new ControlCenterDelayedPanelShow(this), 500);
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// The floating window is asked to reappear only when the device is not locked.
			if(!LockStateHelper.isLocked(this)) {
				Intent intent = new Intent("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW");
				sendBroadcast(intent);
			}

			if(cancelReceiver != null){
				unregisterReceiver(cancelReceiver);
				cancelReceiver = null;
			}
		}catch (Exception e){

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
				keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys close the control center, but the event is still passed on to super.
			panelManager.setListenersEnabled(false);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPanelAnchored(View panel) {

	}

	@Override
	public void onPanelCollapsed(View panel) {
		// Turns the controller's listeners off before finishing, the reverse of onPanelExpanded.
		panelManager.setListenersEnabled(false);
		finish();
	}

	@Override
	public void onPanelExpanded(View panel) {
		panelManager.setListenersEnabled(true);
	}

	@Override
	public void onPanelHidden(View panel) {
		finish();
	}
}
