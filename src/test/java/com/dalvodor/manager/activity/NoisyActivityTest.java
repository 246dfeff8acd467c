/*
 * Tests the warning that AlwaysService raises by starting NoisyActivity, and what the warning's
 * buttons do. Before each test promotions are switched on through the static
 * AdwareManager.adwareShown. A warning needs the guide completed, stored start and notification
 * times old enough, and the target package not installed. Each shown warning stores a new
 * notification time, which holds back the next one. Sure starts AppDownloadService and cancel
 * starts nothing, and both finish the activity.
 */
package com.dalvodor.manager.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.manager.service.AppDownloadService;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoisyActivityTest {

	@Before
	public void promotionsOn() {
		AdwareManager.adwareShown = true;
	}

	/**
	 * Creates the service and delivers one start command (flags 0, start id 1), then returns the
	 * activity it started, or null if none.
	 */
	private static Intent runAlwaysService() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(AlwaysService.class).create().startCommand(0, 1);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void warningComesAfterTheGuidesTimesAndInstallsOnSure() {
		Application app = RuntimeEnvironment.getApplication();
		// Running the guide first sets its stored times; its started services are cleared so later
		// checks see only the download service.
		Robolectric.setupActivity(GuideActivity.class);
		shadowOf(app).clearStartedServices();
		// Right after the guide no warning is due.
		assertNull(runAlwaysService());
		long now = System.currentTimeMillis();
		// A start time one second back is still not enough on its own.
		PrefsHelper.putLong(app, "safe_app_start_time", now - 1000L);
		assertNull(runAlwaysService());
		// A notification time eight hours back makes the warning due, and it carries index 1.
		PrefsHelper.putLong(app, "adware_notification_time", now - 8 * 3600000L);
		Intent warning = runAlwaysService();
		assertEquals(NoisyActivity.class.getName(), warning.getComponent().getClassName());
		assertEquals(1, warning.getIntExtra("index", -1));
		// Showing the warning stores a time at or after now, so the immediate rerun below returns
		// null.
		assertTrue(PrefsHelper.getLong(app, "adware_notification_time", 0) >= now);
		assertNull(runAlwaysService());

		NoisyActivity noisy = Robolectric.buildActivity(NoisyActivity.class, warning).setup().get();
		assertTrue(noisy.warningDialog.isShowing());
		assertEquals(noisy.getString(R.string.noisy_message), ((TextView) noisy.warningDialog.findViewById(R.id.tv_text)).getText().toString());
		noisy.warningDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		noisy.warningDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back, pressed and released, does not dismiss the warning.
		assertTrue(noisy.warningDialog.isShowing());

		noisy.warningDialog.findViewById(R.id.bt_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(AppDownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("com.tencent.qqpimsecure", download.getStringExtra("package"));
		assertEquals("sjgj", download.getStringExtra("name"));
		// Sure starts the download with the package, a short name and an APK URL, then closes both
		// the dialog and the activity.
		assertTrue(download.getStringExtra("url").endsWith("/tencentmobilemanager5.7.0_android_build3146_356013.apk"));
		assertFalse(noisy.warningDialog.isShowing());
		assertTrue(noisy.isFinishing());
	}

	@Test
	public void noWarningWhenPromotionsAreOffOrTheAppIsInstalled() {
		Application app = RuntimeEnvironment.getApplication();
		// Both times are set 1 ms after the epoch, long past, so only the promotion switch and the
		// install state decide.
		PrefsHelper.putLong(app, "safe_app_start_time", 1L);
		PrefsHelper.putLong(app, "adware_notification_time", 1L);
		AdwareManager.adwareShown = false;
		assertNull(runAlwaysService());
		AdwareManager.adwareShown = true;
		// Once the target package is installed, the warning is not shown even with promotions on.
		AppListActivityTest.installApp("com.tencent.qqpimsecure");
		assertNull(runAlwaysService());
	}

	@Test
	public void cancelClosesTheWarningWithoutDownload() {
		// Launched without extras; cancel must start no service and still finish.
		NoisyActivity noisy = Robolectric.setupActivity(NoisyActivity.class);
		noisy.warningDialog.findViewById(R.id.bt_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertTrue(noisy.isFinishing());
	}
}
