/*
 * Robolectric tests that drive LockScreenActivity through its real lifecycle and the main looper,
 * then check its views, the intents it starts, its static fields and whether it is finishing. Each
 * test first writes the preferences it needs through PrefsHelper and only then starts the activity
 * or sends a broadcast, so the state being checked comes from those settings. setUp calls
 * resetStatics, which nulls singleton and static fields, so one test cannot see objects made by
 * another. Helpers start the activity and drain the looper, find the pager, type PIN digits, and
 * step the sliding panel's motion by hand.
 */
package com.dalvodor.lockscreen.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.lockscreen.ui.ControlPanel;
import com.dalvodor.lockscreen.ui.SlidingUpPanelLayout;
import com.dalvodor.manager.colorpicker.ColorWheelView;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	/**
	 * Set anew in setUp for each test.
	 */
	Application app;

	/** Clears the singletons and statics one test leaves behind. */
	public static void resetStatics() throws Exception {
		// Each pair is a class name and the name of one of its static fields; every listed field
		// is set to null. A misspelt class or field makes forName or getDeclaredField throw, which
		// fails setUp rather than leaving stale state behind.
		String[][] fields = {{"com.dalvodor.lockscreen.ui.PanelController", "instance"},
				{"com.dalvodor.lockscreen.ui.FlashlightController", "instance"},
				{"com.dalvodor.lockscreen.ui.ShowHideSettingsDb", "instance"},
				{"com.dalvodor.lockscreen.ui.ScrollAppsLine", "defaultApps"},
				{"com.dalvodor.lockscreen.ui.HomeWarningWindow", "instance"},
				{"com.dalvodor.lockscreen.ui.ScreenOverlay", "instance"}};
		for (String[] f : fields) {
			// getDeclaredField finds only fields declared on that exact class, not inherited ones;
			// setAccessible lets the write go through even if the field is private.
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			// A null target is valid only because these are static fields; an instance field here
			// would throw NullPointerException.
			field.set(null, null);
		}
		// These statics are visible from this package, so they are cleared directly instead of
		// through reflection.
		LockScreenActivity.sharpWallpaper = null;
		LockScreenActivity.blurredWallpaper = null;
		LockScreenActivity.lockScreenShown = false;
		// LockSettingsTest.reset calls this method and then sets the flag back to true, so the
		// order of those two steps matters there.
		com.dalvodor.manager.AdwareManager.adwareShown = false;
	}

	@Before
	public void setUp() throws Exception {
		// Reset comes before anything else touches the application or the singletons.
		resetStatics();
		app = RuntimeEnvironment.getApplication();
	}

	LockScreenActivity start() {
		// setupActivity runs the activity through create, start and resume; the idle that follows
		// runs any work posted to the main looper during start-up, so views are filled before the
		// test reads them.
		LockScreenActivity a = Robolectric.setupActivity(LockScreenActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static ViewPager pager(LockScreenActivity a) {
		return (ViewPager) a.findViewById(R.id.lock_pager);
	}

	/**
	 * For each character, all ten buttons num_0 to num_9 are checked and the one whose tag equals
	 * the digit is clicked. For example, '3' - '0' is 3, which is boxed to an Integer and matched
	 * against an Integer tag. Matching by tag rather than label still works when the keys are
	 * shuffled. A character that is not a digit matches no button and is skipped. The looper is
	 * drained once, after the last digit.
	 */
	static void type(LockScreenActivity a, String digits) {
		for (char c : digits.toCharArray()) {
			for (int i = 0; i <= 9; i++) {
				Button b = (Button) a.lockView.findViewById(a.getResources().getIdentifier("num_" + i, "id", a.getPackageName()));
				if (b.getTag().equals(c - '0')) b.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric draws nothing, so the panel's slide is stepped by hand. */
	public static void settle(SlidingUpPanelLayout layout) {
		// 100 steps of 16 ms, about 1.6 s of looper time, with computeScroll after each step so
		// the panel's scroller moves on frame by frame.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			layout.computeScroll();
		}
	}

	@Test
	public void screenOffShowsTheLockScreenOnlyWhileItIsOn() {
		// With enable_lockscreen not yet set, a screen-off broadcast must start no activity.
		Robolectric.buildService(AlwaysService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		PrefsHelper.putBoolean(app, "enable_lockscreen", true);
		// The change broadcast is expected to start WallpaperSetService; only after that does
		// screen-off launch LockScreenActivity.
		app.sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.dalvodor.lockscreen.service.WallpaperSetService", shadowOf(app).getNextStartedService().getComponent().getClassName());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsWallpaperStatusAndThreePagesThenSlideUnlocks() throws Exception {
		File png = new File(app.getCacheDir(), "lock.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PrefsHelper.putString(app, "lockscreen_wallpaper_url", "file://" + png.getPath());
		LockScreenActivity a = start();
		ImageView background = (ImageView) a.findViewById(R.id.lock_background);
		Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
		// assertSame checks that the image view shows the very bitmap held in the static field,
		// not a copy.
		assertSame(LockScreenActivity.sharpWallpaper, shown);
		assertEquals(200, shown.getHeight());
		// A real-time pause lets background work finish before the looper delivers its result; the
		// blurred copy is then expected to be 4 pixels wide.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, LockScreenActivity.blurredWallpaper.getWidth());
		assertEquals(a.getString(R.string.cmcc), ((TextView) a.findViewById(R.id.operator)).getText().toString());
		// Three pages with the middle one, index 1, shown first; with no PIN, moving to page 0
		// finishes the activity and clears lockScreenShown.
		assertEquals(3, pager(a).getAdapter().getCount());
		assertEquals(1, pager(a).getCurrentItem());
		assertTrue(LockScreenActivity.lockScreenShown);

		pager(a).setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertFalse(LockScreenActivity.lockScreenShown);
	}

	@Test
	public void rightPinUnlocksWrongPinShowsError() {
		PrefsHelper.putBoolean(app, "enable_lock_pin", true);
		PrefsHelper.putString(app, "lock_pin_password", "1234");
		// With random keys on, the ten buttons must still show ten distinct labels, so each digit
		// appears exactly once.
		PrefsHelper.putBoolean(app, "enable_key_random", true);
		LockScreenActivity a = start();
		Set<String> keys = new HashSet<String>();
		for (int i = 0; i <= 9; i++) {
			keys.add(((Button) a.lockView.findViewById(a.getResources().getIdentifier("num_" + i, "id", a.getPackageName()))).getText().toString());
		}
		assertEquals(10, keys.size());
		pager(a).setCurrentItem(0);
		// "1235" differs from the stored "1234" in its last digit, so the error text appears and
		// the activity stays open until 1200 ms of looper time restore the prompt.
		type(a, "1235");
		TextView input = (TextView) a.lockView.findViewById(R.id.input_password);
		assertEquals(a.getString(R.string.wrong_pin), input.getText().toString());
		assertFalse(a.isFinishing());
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		assertEquals(a.getString(R.string.enter_password), input.getText().toString());
		type(a, "1234");
		assertTrue(a.isFinishing());
	}

	@Test
	public void pinPageComesBeforeTheChosenAction() {
		PrefsHelper.putBoolean(app, "enable_lock_pin", true);
		PrefsHelper.putString(app, "lock_pin_password", "1234");
		// Cancel on the PIN page drops the action: a later unlock only unlocks.
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup();
		LockScreenActivity b = c.get();
		// With a PIN set, the phone action is held until the PIN is entered; pressing delete here
		// cancels and returns the pager to page 1.
		LockScreenActivity.sendPhoneBroadcast(b);
		shadowOf(Looper.getMainLooper()).idle();
		b.lockView.findViewById(R.id.del_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager(b).getCurrentItem());
		pager(b).setCurrentItem(0);
		type(b, "1234");
		assertTrue(b.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The first activity is destroyed before the second one starts.
		c.destroy();

		LockScreenActivity a = start();
		// This time the phone action moves the pager to the PIN page and starts nothing until the
		// right PIN is typed; then ACTION_DIAL starts and the activity finishes.
		LockScreenActivity.sendPhoneBroadcast(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager(a).getCurrentItem());
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, "1234");
		assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutPinActionsRunAtOnceAndAppsOpenAfterUnlock() {
		LockScreenActivity a = start();
		// Without a PIN, the message action starts its intent at once, without waiting for an
		// unlock.
		LockScreenActivity.sendMessageBroadcast(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_MESSAGING));

		LockScreenActivity b = start();
		// The app key has the form "package@class"; here it names the component
		// com.example/com.example.Main, and launching it also finishes the lock screen.
		LockScreenActivity.launchApp(b, b.lockView, "com.example@com.example.Main", false);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(b).getNextStartedActivity();
		assertEquals("com.example.Main", started.getComponent().getClassName());
		assertTrue(b.isFinishing());
	}

	@Test
	public void fingerprintLongPressUnlocks() {
		PrefsHelper.putBoolean(app, "enable_lock_finger", true);
		LockScreenActivity a = start();
		pager(a).setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		// The long press begins the fingerprint check; 3 seconds of looper time are enough for the
		// success text and the finish.
		a.lockView.findViewById(R.id.fingerprint_btn).performLongClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(a.getString(R.string.success_finger), ((TextView) a.lockView.findViewById(R.id.text_fingerprint)).getText().toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptySidePageSendsThePagerBack() {
		LockScreenActivity a = start();
		// Page 2 has no content in this setup, so after the looper runs the pager is moved back to
		// page 1.
		pager(a).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager(a).getCurrentItem());
	}

	@Test
	public void pageTwoShowsClockSlideTextAndStoredWeather() {
		// Stored weather JSON; the temperature view is expected to show low and high as "3/9".
		PrefsHelper.putString(app, "weather_detail", "{\"city\":\"Hangzhou\",\"aqi\":\"80\",\"forecast\":[{\"week\":\"x\",\"low\":\"3\",\"high\":\"9\",\"day\":\"小雨\",\"night\":\"阴\"}]}");
		LockScreenActivity a = start();
		assertEquals(a.getString(R.string.sliding_text), ((TextView) a.lockView.findViewById(R.id.page2_slide_text)).getText().toString());
		assertTrue(((TextView) a.lockView.findViewById(R.id.page2_time)).getText().toString().matches("\\d{1,2}:\\d\\d"));
		View weather = a.lockView.findViewById(R.id.page2_weather);
		assertEquals(View.VISIBLE, weather.getVisibility());
		assertEquals("Hangzhou", ((TextView) weather.findViewById(R.id.city)).getText().toString());
		assertEquals("3/9", ((TextView) weather.findViewById(R.id.weather_datail_temp)).getText().toString());
		// Clicking the weather block hides it.
		weather.performClick();
		assertEquals(View.GONE, weather.getVisibility());

		// A forecast without aqi hides the air quality; a later one with aqi shows it again.
		PrefsHelper.putString(app, "weather_detail", "{\"city\":\"Hangzhou\",\"forecast\":[]}");
		// A screen-on broadcast makes the activity show the stored weather again: with no aqi key
		// the air-quality row is GONE, and with one it is VISIBLE.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, weather.findViewById(R.id.air_quality_layout).getVisibility());
		PrefsHelper.putString(app, "weather_detail", "{\"city\":\"Hangzhou\",\"aqi\":\"80\",\"forecast\":[]}");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, weather.findViewById(R.id.air_quality_layout).getVisibility());
	}

	/**
	 * Depth-first search that returns the first ColorWheelView in the tree, or null. For a view
	 * that is not a ViewGroup, the loop condition fails at once and null is returned.
	 */
	static ColorWheelView findWheel(View v) {
		if (v instanceof ColorWheelView) return (ColorWheelView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ColorWheelView found = findWheel(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void longPressOnTheSlideHintPicksItsColourOnTheWheel() {
		// An opaque colour is stored, so the picker has a known starting value.
		PrefsHelper.putInt(app, "sliding_text_color", 0xFF336699);
		LockScreenActivity a = start();
		TextView hint = (TextView) a.lockView.findViewById(R.id.page2_hint);
		// The picker opens on the hint's colour: confirming at once keeps it.
		hint.performLongClick();
		// The picker dialog opens after the looper runs; confirming it unchanged must write the
		// same colour back.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFF336699, PrefsHelper.getInt(app, "sliding_text_color", 0));

		hint.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ColorWheelView wheel = findWheel(dialog.getWindow().getDecorView());
		// The touch lands an eighth of the wheel's width to the right of its centre, so it picks a
		// colour different from the stored one. The wheel must consume ACTION_DOWN, hence the
		// assertTrue.
		float x = wheel.getWidth() / 2f + wheel.getWidth() / 8f, y = wheel.getHeight() / 2f;
		assertTrue(wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The new colour is both saved and applied to the hint's text at once.
		assertNotEquals(0xFF336699, PrefsHelper.getInt(app, "sliding_text_color", 0xFF336699));
		assertEquals(PrefsHelper.getInt(app, "sliding_text_color", 0), hint.getCurrentTextColor());
	}

	/** Opens the lock screen as the screen going off does, with the personalisation switches set. */
	ActivityController<LockScreenActivity> screenOff() {
		// The activity is built from the intent that screen-off actually started, so any extras on
		// that launch reach it.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void compassTurnsAndJokesLeaveRoomForTheList() {
		PrefsHelper.putBoolean(app, "enable_lockscreen", true);
		Robolectric.buildService(AlwaysService.class).create();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is added to the shadow SensorManager so the lock screen has
		// something to listen to once the compass is on.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		PersonalitySettingsActivity settings = Robolectric.setupActivity(PersonalitySettingsActivity.class);
		settings.compassSwitch.setChecked(true);
		ActivityController<LockScreenActivity> c = screenOff();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// The 10 in this event is the value the background's translationY is expected to take, 10
		// pixels.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {90, 10, 0}).build());
		shadowOf(Looper.getMainLooper()).idle();
		View compass = c.get().lockView.findViewById(R.id.page2_compass);
		assertEquals(View.VISIBLE, compass.getVisibility());
		assertNotNull(compass.getAnimation());
		assertEquals(10f, c.get().findViewById(R.id.lock_background).getTranslationY(), 0.01f);
		pager(c.get()).setCurrentItem(0);
		// A full pause, stop and destroy must leave no listener registered with the SensorManager.
		c.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());

		// The jokes switch is turned on and the screen goes off again, opening a second lock
		// screen.
		settings.jokeSwitch.setChecked(true);
		LockScreenActivity a = screenOff().get();
		View page = a.lockView.findViewById(R.id.page2_lock);
		assertTrue(a.lockView.findViewById(R.id.page2_joke).getHeight() > 0);
		assertTrue(a.lockView.findViewById(R.id.page2_list).getHeight() > 0);
		View slide = a.lockView.findViewById(R.id.page2_slide);
		// Jokes and the list must both get a height, and the slide row must end inside the page's
		// padded area.
		assertTrue(slide.getHeight() > 0 && slide.getBottom() <= page.getHeight() - page.getPaddingBottom());
	}

	@Test
	public void signalBarsFollowThePhonesSignal() {
		Robolectric.buildService(AlwaysService.class).create();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// An LTE reference power of -110 dBm is a poor (level 1) signal.
		shadowOf(phone).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
				new CellSignalStrengthLte(-80, -110, -10, 0, Integer.MAX_VALUE, Integer.MAX_VALUE), new CellSignalStrengthNr()));
		// Counts the five bars whose drawable was created from R.drawable.phone_signal; exactly
		// one is expected to be lit.
		LockScreenActivity a = start();
		int lit = 0;
		for (int i = 0; i < 5; i++) {
			ImageView bar = (ImageView) a.findViewById(a.getResources().getIdentifier("phone_signal" + i, "id", a.getPackageName()));
			if (shadowOf(bar.getDrawable()).getCreatedFromResId() == R.drawable.phone_signal) lit++;
		}
		assertEquals(1, lit);
	}

	@Test
	public void panelOpensAndClosesAndIsHiddenOnThePinPage() {
		PrefsHelper.putBoolean(app, "enable_lock_pin", true);
		PrefsHelper.putString(app, "lock_pin_password", "1234");
		// PIN on, so page 0 is the PIN page.
		LockScreenActivity a = start();
		ControlPanel panel = (ControlPanel) a.findViewById(R.id.lock_control_panel);
		SlidingUpPanelLayout layout = a.slidingPanel;
		// The control panel is only checked for visibility after 6 seconds of looper time.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, panel.getVisibility());
		a.findViewById(R.id.panel_handler).performClick();
		settle(layout);
		assertTrue(layout.isPanelExpanded());
		// Moving to the PIN page must collapse the open panel and leave it INVISIBLE.
		pager(a).setCurrentItem(0);
		settle(layout);
		assertFalse(layout.isPanelExpanded());
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void homeKeyBringsTheLockScreenBack() {
		// The static wallpaper is set before start, so the activity already has a bitmap and needs
		// no file.
		LockScreenActivity.sharpWallpaper = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		LockScreenActivity a = start();
		// A close-system-dialogs broadcast with reason "homekey" must, within 500 ms of looper
		// time, relaunch LockScreenActivity with the extra "float" set to "true", while the
		// current instance stays open.
		a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), relaunch.getComponent().getClassName());
		assertEquals("true", relaunch.getStringExtra("float"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void preloaderKeepsTheUsersShortcutsAndLoadsTonesAndFonts() {
		// One shortcut is saved; creating WallpaperSetService must keep exactly that entry, load
		// the clock typeface, and fill all 10 sound ids with a positive last one.
		com.dalvodor.lockscreen.ui.ShowHideSettingsDb db = com.dalvodor.lockscreen.ui.ShowHideSettingsDb.getInstance(app);
		db.reloadApps();
		db.getShowList().add(app.getPackageName() + "@com.dalvodor.manager.activity.GuideActivity");
		db.saveSettings();
		Robolectric.buildService(com.dalvodor.lockscreen.service.WallpaperSetService.class).create();
		assertEquals(1, com.dalvodor.lockscreen.ui.ShowHideSettingsDb.getInstance(app).getShowList().size());
		assertNotNull(com.dalvodor.lockscreen.ui.LockScreenPage2.timeTypeface);
		assertEquals(10, LockScreenActivity.soundIds.length);
		assertTrue(LockScreenActivity.soundIds[9] > 0);
	}

	@Test
	public void cameraModeShowsThePreviewAndSwitchesCamera() {
		// Two cameras, ids 0 and 1, so switching cameras has a target.
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
		org.robolectric.shadows.ShadowCamera.addCameraInfo(1, new android.hardware.Camera.CameraInfo());
		PrefsHelper.putBoolean(app, "enable_lock_transparent", true);
		LockScreenActivity a = start();
		// Transparent mode opens a camera and shows the preview in place of the background.
		assertNotNull(a.camera);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lock_preview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lock_background).getVisibility());
		// The phone button switches the camera, and the chosen id, 1, is saved in current_camera.
		a.findViewById(R.id.lock_phone).performClick();
		assertEquals(1, PrefsHelper.getInt(a, "current_camera", 0));
		a.findViewById(R.id.lock_message).performClick();
		// Without a camera folder nothing is saved: the user is told and the preview restarts.
		android.hardware.Camera shooting = a.camera;
		// A successful focus leads to a shot; with no DCIM/Camera folder the failure toast shows
		// and a new camera object replaces the old one.
		shadowOf(a.camera).invokeAutoFocusCallback(true, a.camera);
		assertEquals(a.getString(R.string.take_picture_failed), ShadowToast.getTextOfLatestToast());
		assertNotSame(shooting, a.camera);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Once the folder exists, one JPEG passed to the callback yields exactly one file and the
		// success toast.
		a.pictureCallback.onPictureTaken(jpeg.toByteArray(), a.camera);
		assertEquals(1, dir.list().length);
		assertEquals(a.getString(R.string.take_picture_success), ShadowToast.getTextOfLatestToast());
		// A separate instance must release its camera on pause, leaving the field null.
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup();
		c.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(c.get().camera);
	}
}
