/*
 * Binds the lock screen switch to enable_lockscreen and the auto-lock switch to the current
 * notification-listener state, and opens one settings screen for each remaining row with a
 * slide-in transition. The other lock settings screens use its static bind as well. Back goes
 * explicitly to MainActivity instead of falling through to the previous task entry.
 */
package com.dalvodor.lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * The lock-screen settings hub: the lock screen switch, notification access, and a row for each
 * other lock settings screen.
 */
public class LockSettingsActivity extends BaseActivity implements View.OnClickListener {

	SettingRowSwitch lockScreenSwitch;
	SettingRowSwitch autoLockSwitch;

	/** Shows the stored state before listening, so opening a screen writes and starts nothing. */
	static SettingRowSwitch bind(Activity activity, int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		// The cast assumes the id names a SettingRowSwitch in the activity's layout.
		SettingRowSwitch row = (SettingRowSwitch) activity.findViewById(id);
		row.setChecked(checked);
		row.setOnToggleListener(listener);
		return row;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_setting_activity);
		findViewById(R.id.selector_back_button).setOnClickListener(new BackClickListener(this));
		lockScreenSwitch = bind(this, R.id.lock_screen_switch,
				PrefsHelper.getBoolean(this, "enable_lockscreen", false), new LockSwitchListener(this));
		autoLockSwitch = bind(this, R.id.auto_lock_switch,
				PersonalitySettingsActivity.isNotificationListenerEnabled(this), new NotificationAccessCheckListener(this));
		// All six rows share this activity's onClick, which picks the screen by view id.
		int[] rows = {R.id.lock_password, R.id.lock_personality, R.id.lock_func, R.id.unlock_func, R.id.lock_finger, R.id.lock_widget};
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Access is granted in the system settings, so the switch follows it on every return.
		autoLockSwitch.setChecked(PersonalitySettingsActivity.isNotificationListenerEnabled(this));
	}

	@Override
	public void onBackPressed() {
		// MainActivity starts with a slide back to the left before this screen finishes.
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		// The superclass call finishes this activity after MainActivity has started.
		super.onBackPressed();
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		// Every screen opened from here slides in from the right.
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	public void onClick(View v) {
		// An id not listed below opens nothing.
		switch (v.getId()) {
		case R.id.lock_password:
			open(PasswordSettingsActivity.class);
			break;
		case R.id.lock_personality:
			open(PersonalitySettingsActivity.class);
			break;
		case R.id.lock_func:
			open(LockFuncSettingsActivity.class);
			break;
		case R.id.unlock_func:
			open(UnlockFuncSettingsActivity.class);
			break;
		case R.id.lock_finger:
			open(FingerSettingsActivity.class);
			break;
		case R.id.lock_widget:
			open(WidgetPickActivity.class);
			break;
		}
	}
}
