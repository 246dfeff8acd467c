/*
 * Holds Robolectric tests for three lock-screen settings screens. Each test starts from
 * LockSettingsTest.reset, which returns the application, and reads the latest dialog with that
 * class's dialog and textOf helpers. personalisationSwitches covers switches that exclude each
 * other, a notification-access check and an install gate. lockAndUnlockFunctions covers sensor
 * broadcasts, a demo video and ringing volumes, while the last test covers the fingerprint gate,
 * the PIN being turned off and the tip text.
 */
package com.dalvodor.lockscreen.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;
import android.widget.SeekBar;

import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.dalvodor.lockscreen.activity.LockSettingsTest.dialog;
import static com.dalvodor.lockscreen.activity.LockSettingsTest.textOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Personalisation, lock and unlock functions and the fingerprint screen. */
@RunWith(RobolectricTestRunner.class)
public class LockFeatureSettingsTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		app = LockSettingsTest.reset();
	}

	/**
	 * Rows are cast to Checkable so that each test can flip them with setChecked.
	 */
	static Checkable row(android.app.Activity activity, int id) {
		return (Checkable) activity.findViewById(id);
	}

	@Test
	public void personalisationSwitches() {
		PersonalitySettingsActivity screen = Robolectric.setupActivity(PersonalitySettingsActivity.class);
		// Joke and compass exclude each other: turning compass on clears joke, and turning joke on
		// again clears the stored compass flag.
		screen.jokeSwitch.setChecked(true);
		screen.compassSwitch.setChecked(true);
		assertFalse(screen.jokeSwitch.isChecked());
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_joke", true));
		screen.jokeSwitch.setChecked(true);
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_compass", true));

		// The SMS flashlight switch turns the flashlight on at once and shows its notice as a
		// toast.
		row(screen, R.id.sms_flashlight_switch).setChecked(true);
		assertTrue(FlashlightController.getInstance(app).isOn());
		assertEquals(app.getString(R.string.locker_setting_person_sms_flashlight_notification), ShadowToast.getTextOfLatestToast());
		row(screen, R.id.flow_switch).setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_flow", false));

		// QQ and WeChat need notification access.
		screen.qqFlashlightSwitch.setChecked(true);
		// Without notification access the switch falls back to off and a dialog asks for access.
		assertFalse(screen.qqFlashlightSwitch.isChecked());
		assertEquals(app.getString(R.string.notification_access_title), shadowOf(dialog()).getTitle());
		// Listing the app's notification service in this secure setting grants access, so the next
		// switch stays on.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				app.getPackageName() + "/com.dalvodor.lockscreen.service.NotificationService");
		screen.weixinFlashlightSwitch.setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_weixin_flashlight", false));

		// Camera mode: the first switch-on is free, later ones meet the install gate.
		screen.transparentSwitch.setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_transparent", false));
		// Turning it off and then on again meets the gate: the switch reverts, the flag stays
		// false and the install dialog names the camera lock screen.
		screen.transparentSwitch.setChecked(false);
		screen.transparentSwitch.setChecked(true);
		assertFalse(screen.transparentSwitch.isChecked());
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_transparent", true));
		assertEquals(app.getString(R.string.install_app_message, "Baidu Image", "the camera lock screen"), textOf(dialog()));
		// Once the promoted apps are installed, the gate lets the switch through.
		LockSettingsTest.installPromotedApps(app);
		screen.transparentSwitch.setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_transparent", false));
	}

	@Test
	public void lockAndUnlockFunctions() {
		LockFuncSettingsActivity screen = Robolectric.setupActivity(LockFuncSettingsActivity.class);
		row(screen, R.id.air_switch).setChecked(true);
		// Turning on the air switch sends the sensor-start broadcast and shows the demo video.
		assertEquals("com.dalvodor.wallpaper.ACTION_AIR_SENSOR_START", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(View.VISIBLE, screen.airVideo.getVisibility());
		// The demo offers the promoted app 6 s after it starts while the gate is closed.
		shadowOf(screen.airVideo).getOnPreparedListener().onPrepared(null);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(app.getString(R.string.install_app_message, "Baidu Image", "the air gesture"), textOf(dialog()));
		// When the demo completes, the video is left INVISIBLE rather than GONE.
		shadowOf(screen.airVideo).getOnCompletionListener().onCompletion(null);
		assertEquals(View.INVISIBLE, screen.airVideo.getVisibility());
		row(screen, R.id.shake_switch).setChecked(true);
		row(screen, R.id.shake_switch).setChecked(false);
		// The broadcast list keeps every broadcast sent in this test, so the shake stop is read at
		// index 2, after the earlier ones.
		assertEquals("com.dalvodor.wallpaper.ACTION_SHAKE_SENSOR_STOP", shadowOf(app).getBroadcastIntents().get(2).getAction());
		row(screen, R.id.ringing_switch).setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_ringing", false));
		SeekBar volume = (SeekBar) screen.findViewById(R.id.volume_bar);
		// With nothing stored, the bar starts at 10; moving it stores the new value at once.
		assertEquals(10, volume.getProgress());
		volume.setProgress(70);
		assertEquals(70, PrefsHelper.getInt(app, "lock_ringing_volume", 0));

		// The unlock screen writes its own keys, apart from the lock screen's ringing flag and
		// volume.
		UnlockFuncSettingsActivity unlock = Robolectric.setupActivity(UnlockFuncSettingsActivity.class);
		row(unlock, R.id.clear_switch).setChecked(true);
		row(unlock, R.id.ringing_switch).setChecked(true);
		((SeekBar) unlock.findViewById(R.id.volume_bar)).setProgress(40);
		assertTrue(PrefsHelper.getBoolean(app, "enable_unlock_clear", false));
		assertTrue(PrefsHelper.getBoolean(app, "enable_unlock_ringing", false));
		assertEquals(40, PrefsHelper.getInt(app, "unlock_ringing_volume", 0));
	}

	@Test
	public void fingerprintNeedsThePromotedAppAndTurnsThePinOff() {
		FingerSettingsActivity screen = Robolectric.setupActivity(FingerSettingsActivity.class);
		// While the gate is closed the switch refuses at once, and the install dialog appears
		// after a delay that 600 ms of looper time covers.
		screen.fingerSwitch.setChecked(true);
		assertFalse(screen.fingerSwitch.isChecked());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(app.getString(R.string.install_app_message, "Baidu Image", "the fingerprint lock"), textOf(dialog()));
		// The positive button is pressed and the looper idled, so that whatever it posts has run
		// before the second half.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		LockSettingsTest.installPromotedApps(app);
		// With the gate open, enabling the fingerprint stores its flag and turns a stored PIN flag
		// off.
		PrefsHelper.putBoolean(app, "enable_lock_pin", true);
		screen.fingerSwitch.setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_finger", false));
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_pin", true));
		assertEquals(View.VISIBLE, screen.tipText.getVisibility());
		// The long press is consumed; after 5 s of looper time the tip shows the
		// locker_setting_finger_tip text.
		assertTrue(screen.fingerImage.performLongClick());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(app.getString(R.string.locker_setting_finger_tip), screen.tipText.getText().toString());

		// A stored "on" shows the enabled screen when it opens again.
		FingerSettingsActivity again = Robolectric.setupActivity(FingerSettingsActivity.class);
		assertTrue(again.fingerSwitch.isChecked());
		// A new screen reads the stored flag, so it opens with the switch on and the
		// locker_setting_finger_place text.
		assertEquals(app.getString(R.string.locker_setting_finger_place), again.tipText.getText().toString());
	}
}
