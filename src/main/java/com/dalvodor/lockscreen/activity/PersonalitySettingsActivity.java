/*
 * Shows the personalisation switches, each set from its boolean preference and wired to its own
 * check listener through LockSettingsActivity.bind. Most switches default to off. The two
 * messaging torch switches default to on, but show as on only while notification access is
 * granted. The static access check and setup launcher are also used by other settings screens,
 * such as the auto-lock check listener.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Personalisation of the lock screen: joke or compass, the torch reminders, traffic speed and the
 * camera lock screen.
 */
public class PersonalitySettingsActivity extends BaseActivity {

	SettingRowSwitch jokeSwitch;
	SettingRowSwitch compassSwitch;
	SettingRowSwitch transparentSwitch;
	SettingRowSwitch qqFlashlightSwitch;
	SettingRowSwitch weixinFlashlightSwitch;

	/** True once the user has granted this app's NotificationService notification access. */
	public static boolean isNotificationListenerEnabled(Context context) {
		// The secure setting lists enabled listener components, each flattened as package/class.
		// Matching this package name followed by a slash therefore finds any listener of this app,
		// and the slash keeps a longer package name that starts with the same text from matching.
		String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		// A missing (null) setting counts as no access.
		return listeners != null && listeners.contains(context.getPackageName() + "/");
	}

	/** Explains notification access and offers the system screen that grants it. */
	static void launchSetupHelper(Context context) {
		new NotificationAccessDialog(context).showAppLabelMessage();
	}

	/**
	 * Shorthand for a boolean preference that defaults to false; the messaging torch switches
	 * below need a true default, so they read their preferences directly.
	 */
	private boolean pref(String key) {
		return PrefsHelper.getBoolean(this, key, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personality_setting_activity);
		findViewById(R.id.selector_back_button).setOnClickListener(new PersonalityBackClickListener(this));
		jokeSwitch = LockSettingsActivity.bind(this, R.id.joke_switch, pref("enable_lock_joke"), new LockJokeCheckListener(this));
		compassSwitch = LockSettingsActivity.bind(this, R.id.compass_switch, pref("enable_lock_compass"), new LockCompassCheckListener(this));
		LockSettingsActivity.bind(this, R.id.lock_flashlight_switch, pref("enable_lock_flashlight"), new LockFlashlightCheckListener(this));
		LockSettingsActivity.bind(this, R.id.sms_flashlight_switch, pref("enable_sms_flashlight"), new SmsFlashlightCheckListener(this));
		LockSettingsActivity.bind(this, R.id.flow_switch, pref("enable_lock_flow"), new LockFlowCheckListener(this));
		transparentSwitch = LockSettingsActivity.bind(this, R.id.transparent_switch, pref("enable_lock_transparent"), new LockTransparentCheckListener(this));
		// NotificationService reads these two with the access state as default, and needs access.
		boolean access = isNotificationListenerEnabled(this);
		// Without access, the switch shows off whatever is stored. For example, a stored true with
		// access not granted shows off, and the stored value itself is left unchanged.
		qqFlashlightSwitch = LockSettingsActivity.bind(this, R.id.qq_flashlight_switch,
				access && PrefsHelper.getBoolean(this, "enable_qq_flashlight", true), new QqFlashlightCheckListener(this));
		weixinFlashlightSwitch = LockSettingsActivity.bind(this, R.id.weixin_flashlight_switch,
				access && PrefsHelper.getBoolean(this, "enable_weixin_flashlight", true), new WeixinFlashlightCheckListener(this));
	}
}
