/*
 * Binds the fingerprint switch to enable_lock_finger. When that setting is stored as on at
 * creation, the screen shows the placement tip, the description and the fingerprint image, and
 * listens for a long press on the image. A long press posts FingerTipRunner to the activity's
 * handler rather than running it inline, and returns true so no click follows.
 */
package com.dalvodor.lockscreen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * The simulated fingerprint lock: once on, a long press on the print runs the scan (FingerTipRunner).
 */
public class FingerSettingsActivity extends BaseActivity implements View.OnLongClickListener {

	SettingRowSwitch fingerSwitch;
	TextView tipText;
	TextView tipContentText;
	ImageView fingerImage;
	int longPressState;
	/**
	 * FingerTipRunner is posted to this handler from onLongClick.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finger_setting_activity);
		findViewById(R.id.selector_back_button).setOnClickListener(new FingerBackClickListener(this));
		tipText = (TextView) findViewById(R.id.tip_text);
		tipContentText = (TextView) findViewById(R.id.tip_content_text);
		fingerImage = (ImageView) findViewById(R.id.finger_image);
		boolean enabled = PrefsHelper.getBoolean(this, "enable_lock_finger", false);
		fingerSwitch = LockSettingsActivity.bind(this, R.id.finger_switch, enabled, new FingerCheckListener(this));
		// The listener sets up the enabled screen only on a change, so a stored "on" is shown here.
		if (enabled) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(R.string.locker_setting_finger_place);
			tipContentText.setVisibility(View.VISIBLE);
			tipContentText.setText(R.string.locker_setting_finger_description);
			fingerImage.setImageResource(R.drawable.fingerprint);
			// The long press is wired only in this stored-on case; in other cases the image gets
			// no listener here.
			fingerImage.setOnLongClickListener(this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Posting lets onLongClick return first; the scan runs on a later pass of the message
		// loop.
		handler.post(new FingerTipRunner(this));
		return true;
	}
}
