/*
 * Tests for the lock settings screens as MainActivity opens them, and for the install gate in
 * front of the PIN lock. reset builds on LockScreenActivityTest.resetStatics, then turns
 * promotions on and clears the widget host; PickersTest reuses it. Tests install the package names
 * in R.array.adware_packages to open the gate, follow started intents into real activities with
 * open, and answer PIN dialogs through answer.
 */
package com.dalvodor.lockscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.activity.AppDetailActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lock settings screens as MainActivity opens them, and the install gate. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

	/**
	 * Set from reset in setUp for each test.
	 */
	Application app;

	/** Clears what earlier tests left; promotions are on, as in a release build. */
	static Application reset() throws Exception {
		LockScreenActivityTest.resetStatics();
		// Must run after resetStatics, which has just set this flag to false.
		AdwareManager.adwareShown = true;
		WidgetPickActivity.widgetHost = null;
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void setUp() throws Exception {
		app = reset();
	}

	/** Installs the promoted apps, which opens the gate while promotions are on. */
	static void installPromotedApps(Application app) {
		// Each name in the array is registered in the shadow PackageManager with only its package
		// name filled in.
		for (String pkg : app.getResources().getStringArray(R.array.adware_packages)) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Asserts the target before building, so a wrong screen fails here with its class name
		// rather than later; the started intent is passed on so its extras reach the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static AlertDialog dialog() {
		// The most recent AlertDialog, or null if none has been shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the latest PIN dialog and presses its button (neutral confirms, positive cancels). */
	static void answer(String pin, int button) {
		AlertDialog dialog = dialog();
		// A null pin leaves the field as it is, for cancelling. The dialog's view must be an
		// EditText, or the cast fails.
		if (pin != null) ((EditText) shadowOf(dialog).getView()).setText(pin);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lockSwitchAndNotificationAccessFromMain() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_lock).performClick();
		LockSettingsActivity settings = open(main, LockSettingsActivity.class);
		// Turning the switch on must save enable_lockscreen and send the change action as the
		// first broadcast.
		assertFalse(settings.lockScreenSwitch.isChecked());
		settings.lockScreenSwitch.setChecked(true);
		assertTrue(PrefsHelper.getBoolean(app, "enable_lockscreen", false));
		assertEquals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_CHANGED", shadowOf(app).getBroadcastIntents().get(0).getAction());

		// Turning it off with a PIN set asks for the PIN: a wrong one keeps the lock screen on.
		PrefsHelper.putBoolean(app, "enable_lock_pin", true);
		// "1111" does not match "1234", so the switch returns to on and a toast reports the wrong
		// PIN. The right PIN turns off the lock screen and the PIN and empties the stored
		// password.
		PrefsHelper.putString(app, "lock_pin_password", "1234");
		settings.lockScreenSwitch.setChecked(false);
		answer("1111", DialogInterface.BUTTON_NEUTRAL);
		assertTrue(settings.lockScreenSwitch.isChecked());
		assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
		settings.lockScreenSwitch.setChecked(false);
		answer("1234", DialogInterface.BUTTON_NEUTRAL);
		assertFalse(settings.lockScreenSwitch.isChecked());
		assertFalse(PrefsHelper.getBoolean(app, "enable_lockscreen", true));
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_pin", true));
		assertEquals("", PrefsHelper.getString(app, "lock_pin_password", null));

		// Without notification access its switch springs back and the access dialog leads on.
		settings.autoLockSwitch.setChecked(true);
		// Without notification access the switch springs back to off; the dialog's positive button
		// opens the notification-listener settings.
		assertFalse(settings.autoLockSwitch.isChecked());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
		// Listing this package's NotificationService in the secure setting grants access; onResume
		// then finds it and leaves the switch on.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				app.getPackageName() + "/com.dalvodor.lockscreen.service.NotificationService");
		Robolectric.buildActivity(LockSettingsActivity.class).setup();
		settings.onResume();
		assertTrue(settings.autoLockSwitch.isChecked());

		// Rows and screens are paired by index; each click must start the matching screen.
		int[] rows = {R.id.lock_password, R.id.lock_personality, R.id.lock_func, R.id.unlock_func, R.id.lock_finger, R.id.lock_widget};
		Class<?>[] screens = {PasswordSettingsActivity.class, PersonalitySettingsActivity.class, LockFuncSettingsActivity.class,
				UnlockFuncSettingsActivity.class, FingerSettingsActivity.class, WidgetPickActivity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		// Back both finishes settings and starts MainActivity.
		settings.findViewById(R.id.selector_back_button).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pinNeedsThePromotedAppThenTakesFourToSixDigits() {
		PasswordSettingsActivity screen = Robolectric.setupActivity(PasswordSettingsActivity.class);
		// Slide and tone show on by default, as the lock screen reads them.
		assertTrue(screen.slideSwitch.isChecked());
		assertTrue(((android.widget.Checkable) screen.findViewById(R.id.tone_switch)).isChecked());
		// needsDownloadUpdate with argument 1 must be false here, so no update prompt gets in the
		// way.
		assertFalse(SystemUtils.needsDownloadUpdate(screen, 1));
		// Before the promoted apps are installed the PIN switch springs back and a preview shows;
		// after 600 ms of looper time the install dialog appears.
		screen.pinSwitch.setChecked(true);
		assertFalse(screen.pinSwitch.isChecked());
		assertEquals(View.VISIBLE, screen.pinPreview.getVisibility());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(app.getString(R.string.install_app_message, "Baidu Image", "the PIN lock"), textOf(dialog()));
		// The negative button hides the preview, sets show_adware, and opens AppDetailActivity
		// with index 0, while the PIN stays off.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.pinPreview.getVisibility());
		assertTrue(PrefsHelper.getBoolean(app, "show_adware", false));
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(0, install.getIntExtra("index", -1));
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_pin", false));

		// With the promoted apps installed the gate opens and the PIN dialog appears.
		installPromotedApps(app);
		PrefsHelper.putBoolean(app, "enable_lock_finger", true);
		screen.pinSwitch.setChecked(true);
		// Three digits are too few, so the PIN is refused with a toast.
		answer("123", DialogInterface.BUTTON_NEUTRAL);
		assertFalse(screen.pinSwitch.isChecked());
		assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
		screen.slideSwitch.setChecked(false);
		screen.pinSwitch.setChecked(true);
		// Seven digits are cut to the first six: "1234567" is saved as "123456". Turning the PIN
		// on also clears enable_lock_finger, and with the slide switch off beforehand,
		// enable_key_slide is expected to be true.
		answer("1234567", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("123456", PrefsHelper.getString(app, "lock_pin_password", ""));
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_pin", false));
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_finger", true));
		assertTrue(PrefsHelper.getBoolean(app, "enable_key_slide", false));

		// Removal asks for the current PIN first.
		screen.pinSwitch.setChecked(false);
		// A wrong PIN, "654321", or the cancel button keeps the PIN on; only the stored "123456"
		// removes it.
		answer("654321", DialogInterface.BUTTON_NEUTRAL);
		assertTrue(screen.pinSwitch.isChecked());
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_pin", false));
		screen.pinSwitch.setChecked(false);
		answer(null, DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.pinSwitch.isChecked());
		screen.pinSwitch.setChecked(false);
		answer("123456", DialogInterface.BUTTON_NEUTRAL);
		assertFalse(PrefsHelper.getBoolean(app, "enable_lock_pin", true));

		((android.widget.Checkable) screen.findViewById(R.id.random_switch)).setChecked(true);
		((android.widget.Checkable) screen.findViewById(R.id.vibrate_switch)).setChecked(true);
		// These two switches write their preferences straight away.
		assertTrue(PrefsHelper.getBoolean(app, "enable_key_random", false));
		assertTrue(PrefsHelper.getBoolean(app, "enable_lock_vibrate", false));
	}

	/**
	 * The dialog's view must be a TextView, the message dialogs this file reads.
	 */
	static String textOf(AlertDialog dialog) {
		return ((android.widget.TextView) shadowOf(dialog).getView()).getText().toString();
	}

	@Test
	public void mobileSafeIsOfferedOnceBeforeThePin() {
		// With one more package installed beside the promoted apps, enabling the PIN first shows a
		// dialog about it; its negative button saves run_killer_app, and the PIN dialog follows.
		installPromotedApps(app);
		PackageInfo safe = new PackageInfo();
		safe.packageName = "com.qihoo360.mobilesafe";
		shadowOf(app.getPackageManager()).installPackage(safe);
		PasswordSettingsActivity screen = Robolectric.setupActivity(PasswordSettingsActivity.class);
		screen.pinSwitch.setChecked(true);
		assertEquals(app.getString(R.string.run_killer_app_content), textOf(dialog()));
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PrefsHelper.getBoolean(app, "run_killer_app", false));
		answer("2468", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("2468", PrefsHelper.getString(app, "lock_pin_password", ""));
	}
}
