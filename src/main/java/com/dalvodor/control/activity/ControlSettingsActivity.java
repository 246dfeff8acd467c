package com.dalvodor.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.control.config.ControlCenterConfig;
import com.dalvodor.control.ui.FloatGridView;
import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Settings screen for the control center. Each switch writes its preference right away through its
 * toggle listener.
 */
public class ControlSettingsActivity extends BaseActivity {

	/**
	 * True when opened from the floating window or with no intent. In that case back only finishes
	 * and does not reopen MainActivity.
	 */
	protected boolean clickedByFloatWnd;

	private SettingRowSwitch enableSwitch;
	private SettingRowSwitch moveSwitch;
	private SettingRowSwitch landscapeSwitch;
	private ImageView backButton;

	@Override
	public void onBackPressed(){
		if(!clickedByFloatWnd) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_setting_activity);

		Intent intent = getIntent();
		// A missing extra defaults to false, so launches from elsewhere count as not coming from
		// the floating window.
		if(intent == null || intent.getBooleanExtra("clicked_by_floatwnd", false))
			clickedByFloatWnd = true;

		backButton = (ImageView)findViewById(R.id.selector_back_button);
		backButton.setOnClickListener(new ControlSettingsBackClickListener(this));

		enableSwitch = (SettingRowSwitch)findViewById(R.id.enable_control_center);
		// The checked state is set before the listener is attached, so the initial value does not
		// trigger a write or launch the control center. When unset, enable shows off, movable on,
		// and hide in landscape on.
		enableSwitch.setChecked(PrefsHelper.getBoolean(this, "enable_controlcenter", false));
		enableSwitch.setOnToggleListener(new EnableControlCenterToggleListener(this));

		moveSwitch = (SettingRowSwitch)findViewById(R.id.control_setting_move);
		moveSwitch.setChecked(PrefsHelper.getBoolean(this, "float_movable", true));
		moveSwitch.setOnToggleListener(new FloatMovableToggleListener(this));

		landscapeSwitch = (SettingRowSwitch) findViewById(R.id.control_setting_landscape);
		landscapeSwitch.setChecked(PrefsHelper.getBoolean(this, "hide_landscape", true));
		landscapeSwitch.setOnToggleListener(new HideLandscapeToggleListener(this));


		((TextView) findViewById(R.id.version_code)).setText(SystemUtils.getVersionName(this));
		MainActivity.updateCoinsText(this);
		((FloatGridView) findViewById(R.id.float_gridview)).setMoveSwitch(moveSwitch);


		findViewById(R.id.control_setting_system).setOnClickListener(new SystemSettingsClickListener(this));
	}

	/** The pop-up guide started by the enable switch comes back here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW"));
			if (resultCode == 1) ControlCenterConfig.setPopupGuideNeeded(this, false);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
	}
}
