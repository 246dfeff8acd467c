package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvodor.manager.activity.AppDetailActivity;
import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * PIN settings: the PIN itself and the keypad options. Setting a PIN meets the install gate first.
 */
public class PasswordSettingsActivity extends BaseActivity {

	SettingRowSwitch pinSwitch;
	SettingRowSwitch slideSwitch;
	View pinPreview;

	/** Starts the install of promoted app id (InstallAppDialog): its details, then its download. */
	public static void playTone(Context context, int id) {
		context.startActivity(new Intent(context, AppDetailActivity.class).putExtra("index", id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting_activity);
		findViewById(R.id.selector_back_button).setOnClickListener(new PasswordBackClickListener(this));
		pinPreview = findViewById(R.id.pin_preview);
		pinSwitch = LockSettingsActivity.bind(this, R.id.pin_switch,
				PrefsHelper.getBoolean(this, "enable_lock_pin", false), new PinSwitchListener(this));
		// Slide and tone default to on, as the lock screen reads them.
		slideSwitch = LockSettingsActivity.bind(this, R.id.slide_switch,
				PrefsHelper.getBoolean(this, "enable_key_slide", true), new KeySlideListener(this));
		LockSettingsActivity.bind(this, R.id.tone_switch,
				PrefsHelper.getBoolean(this, "enable_key_tone", true), new KeyToneListener(this));
		LockSettingsActivity.bind(this, R.id.random_switch,
				PrefsHelper.getBoolean(this, "enable_key_random", false), new KeyRandomListener(this));
		LockSettingsActivity.bind(this, R.id.vibrate_switch,
				PrefsHelper.getBoolean(this, "enable_lock_vibrate", false), new VibrateListener(this));
	}
}
