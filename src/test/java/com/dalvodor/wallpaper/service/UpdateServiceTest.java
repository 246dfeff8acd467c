/*
 * Tests the periodic update service against a Fixture server whose only wallpaper, w1, the tests
 * expect as the recommendation. Results are read from preferences, the wallpaper manager shadow
 * and the alarms set for the service. setUp gives each test Wi-Fi, daily change switched on, a
 * device id and an old desktop URL, so a check has something to replace. alarm reuses one service
 * controller within a test and sends each new ACTION_CHECK start to it. waitForEnd polls until
 * updateTask is null, which marks the end of a check.
 */
package com.dalvodor.wallpaper.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalvodor.WallpaperManagerShadow;
import com.dalvodor.wallpaper.Fixture;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private Fixture fixture;
	private final Application app = RuntimeEnvironment.getApplication();
	private String url;
	private ServiceController<UpdateService> controller;

	@Before
	public void setUp() throws Exception {
		fixture = new Fixture(1, 4);
		// The URL a successful check is expected to apply, since the catalogue holds only w1.
		url = System.getProperty("wallpaper.server") + "images/w1.jpg";
		Fixture.network(ConnectivityManager.TYPE_WIFI, true);
		PrefsHelper.putBoolean(app, "change_wallpaper", true);
		PrefsHelper.putString(app, "device_id", "phone-1");
		PrefsHelper.putString(app, "desktop_wallpaper_url", "http://old/desktop.jpg");
	}

	@After
	public void tearDown() {
		fixture.stop();
	}

	/** The alarm's start of the service. */
	private UpdateService alarm() {
		Intent intent = new Intent(app, UpdateService.class).setAction("ACTION_CHECK");
		// The service is created once per test, so later alarm starts reach the same running
		// instance.
		if (controller == null) {
			controller = Robolectric.buildService(UpdateService.class, intent).create();
		}
		return controller.withIntent(intent).startCommand(0, 1).get();
	}

	/** Milliseconds from now to the alarm last set for the service, or -1 when none is set. */
	private long nextCheck() {
		// The service stores the trigger time it scheduled in scheduled_at. An alarm counts only
		// if it fires at that time and targets UpdateService, so alarms for other components are
		// skipped.
		long at = PrefsHelper.getLong(app, "scheduled_at", 0);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (alarm.triggerAtTime == at && UpdateService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return at - System.currentTimeMillis();
			}
		}
		return -1;
	}

	private void waitForEnd(final UpdateService service) throws Exception {
		Fixture.waitFor(() -> service.updateTask == null);
	}

	@Test
	public void theAlarmAppliesTheRecommendedWallpaperToTheDesktopAndReschedules() throws Exception {
		UpdateService service = alarm();
		waitForEnd(service);
		assertEquals(url, PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		// The bytes handed to the wallpaper manager must equal the file saved for the URL.
		assertArrayEquals(java.nio.file.Files.readAllBytes(AppUtils.getWallpaperFile(app, url).toPath()), WallpaperManagerShadow.image);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// 7200 * 1000 ms is the normal interval, and the 500 ms tolerance covers the time that
		// passed after scheduling.
		assertEquals(7200 * 1000L, nextCheck(), 500);

		// The same recommendation again: already in use, nothing is set.
		WallpaperManagerShadow.image = null;
		waitForEnd(alarm());
		assertNull(WallpaperManagerShadow.image);
	}

	@Test
	public void theLockScreenGetsItOnlyWhenTheLockScreenIsOn() throws Exception {
		// Here the desktop URL is empty but a lock screen URL is stored. With the lock screen off,
		// the check still applies w1 to the desktop only.
		PrefsHelper.putString(app, "desktop_wallpaper_url", "");
		PrefsHelper.putString(app, "lockscreen_wallpaper_url", "http://old/lock.jpg");
		ImageLoader.getInstance().loadImageSync(url);
		waitForEnd(alarm());
		assertEquals(url, PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		assertEquals("http://old/lock.jpg", PrefsHelper.getString(app, "lockscreen_wallpaper_url", null));

		// With the lock screen switched on, the check goes to the lock screen: its URL and file
		// are set, and the desktop stays empty.
		PrefsHelper.putString(app, "desktop_wallpaper_url", "");
		PrefsHelper.putBoolean(app, "enable_lockscreen", true);
		waitForEnd(alarm());
		assertEquals(url, PrefsHelper.getString(app, "lockscreen_wallpaper_url", null));
		assertTrue(AppUtils.getLockscreenFile(app, url).exists());
		assertEquals("", PrefsHelper.getString(app, "desktop_wallpaper_url", null));
	}

	@Test
	public void withoutWifiItWaitsForAConnectionAndThenChecks() throws Exception {
		// Mobile data alone does not start a check. After a second of looper time there is no
		// task, nothing has changed, and the service keeps running while it waits.
		Fixture.network(ConnectivityManager.TYPE_MOBILE, true);
		UpdateService service = alarm();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(service.updateTask);
		assertEquals("http://old/desktop.jpg", PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		assertFalse(shadowOf(service).isStoppedBySelf());

		Fixture.network(ConnectivityManager.TYPE_WIFI, true);
		// The connectivity broadcast, sent once Wi-Fi is reported, starts the delayed check.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		waitForEnd(service);
		assertEquals(url, PrefsHelper.getString(app, "desktop_wallpaper_url", null));
	}

	@Test
	public void aFailedCheckIsRetriedAfterOneThenTwoSecondsThenAtTheNormalInterval() throws Exception {
		// With the server stopped, every check fails.
		fixture.stop();
		// Each failed check schedules the next one after 1 s, then 2 s, then the normal 7200 s, so
		// three alarm starts cover the whole sequence.
		for (int delay : new int[]{1, 2, 7200}) {
			waitForEnd(alarm());
			assertEquals(delay * 1000L, nextCheck(), 500);
			// The alarm goes off when the wall clock reaches the retry time.
			Thread.sleep(delay < 10 ? delay * 1000L + 50 : 0);
		}
		assertEquals("http://old/desktop.jpg", PrefsHelper.getString(app, "desktop_wallpaper_url", null));
	}

	@Test
	public void withNoWallpaperSetDailyChangeTurnsItselfOffAndStopsChecking() throws Exception {
		PrefsHelper.putString(app, "desktop_wallpaper_url", "");
		UpdateService service = alarm();
		waitForEnd(service);
		// With no desktop wallpaper, the check switches change_wallpaper off and sets no alarm, so
		// nextCheck returns -1.
		assertFalse(PrefsHelper.getBoolean(app, "change_wallpaper", true));
		assertEquals(-1, nextCheck());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aPhoneWithoutADeviceIdGetsOneAndTheCheckStillEnds() throws Exception {
		// With device_id set to null, the check is expected to store a new non-empty id and still
		// apply w1.
		PrefsHelper.putString(app, "device_id", null);
		UpdateService service = alarm();
		waitForEnd(service);
		assertFalse(PrefsHelper.getString(app, "device_id", "").isEmpty());
		assertEquals(url, PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void checksComeAtTheSetIntervalAndStopOnceDailyChangeIsOff() throws Exception {
		PrefsHelper.putInt(app, "update_interval", 600);
		// update_interval is in seconds, so 600 gives an alarm 600 000 ms ahead.
		UpdateService.scheduleUpdate(app);
		assertEquals(600 * 1000L, nextCheck(), 500);
		PrefsHelper.putBoolean(app, "change_wallpaper", false);
		// With daily change off, the service stops itself at once and starts no task, so no
		// waiting is needed.
		UpdateService service = alarm();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(service.updateTask);
		assertEquals("http://old/desktop.jpg", PrefsHelper.getString(app, "desktop_wallpaper_url", null));
	}
}
