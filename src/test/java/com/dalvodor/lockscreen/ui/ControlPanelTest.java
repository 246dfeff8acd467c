/*
 * Robolectric tests that drive the lock screen's sliding control panel and the separate control
 * center activity, checking that taps reach system settings and that icons, toasts and badges show
 * the resulting state. Before each test, setUp clears static state shared with
 * LockScreenActivityTest, so panels, controllers and settings start fresh. Most tests go through
 * openPanel, which builds LockScreenActivity, lets its delayed startup work run, clicks the handle
 * and waits for the slide to finish. Toggle taps go through tap, and the tests fetch
 * PanelController again after each new activity before reading toggle views by index.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvodor.control.activity.ControlCenterActivity;
import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.activity.LockScreenActivityTest;
import com.dalvodor.lockscreen.activity.PlayerPickerActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

	/**
	 * Robolectric application for the current test; its package manager, content resolver and
	 * started-activity list are shadowed to set up inputs and read outputs.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		// Runs first so static state left by an earlier test cannot leak into this one.
		LockScreenActivityTest.resetStatics();
		app = RuntimeEnvironment.getApplication();
	}

	LockScreenActivity openPanel() {
		LockScreenActivity a = Robolectric.setupActivity(LockScreenActivity.class);
		// Advances the main looper clock by six seconds so work the activity posts with a delay
		// runs before the handle is clicked.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		a.findViewById(R.id.panel_handler).performClick();
		// Waits for the slide animation to end; the first test shows that toggles ignore taps
		// while the panel is not open.
		LockScreenActivityTest.settle((SlidingUpPanelLayout) a.findViewById(R.id.lock_sliding_layout));
		return a;
	}

	/**
	 * Returns the resource id the ImageView's drawable was built from, so asserts can compare it
	 * with R.drawable ids; any other view type throws ClassCastException.
	 */
	static int icon(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** Taps within a second of the last are dropped; a refresh clears that. */
	static void tap(View v) {
		PanelController.getInstance(v.getContext()).refreshToggleStates();
		v.performClick();
		// Advancing 1100 ms, just past one second, lets delayed updates posted by the click run
		// before the caller asserts.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void togglesReactOnlyWhileThePanelIsOpenAndShowTheirState() {
		LockScreenActivity a = Robolectric.setupActivity(LockScreenActivity.class);
		PanelController pc = PanelController.getInstance(a);
		WifiManager wifi = (WifiManager) a.getSystemService(a.WIFI_SERVICE);
		boolean was = wifi.isWifiEnabled();
		// The panel has not been opened here, so the wifi tap must leave the state unchanged.
		tap(pc.getToggleView(4));
		assertEquals(was, wifi.isWifiEnabled());

		a = openPanel();
		pc = PanelController.getInstance(a);
		was = wifi.isWifiEnabled();
		tap(pc.getToggleView(4));
		assertEquals(!was, wifi.isWifiEnabled());
		// The icon follows the new state: if wifi was on, the tap turns it off and the plain
		// lock_wifi icon is expected.
		assertEquals(was ? R.drawable.lock_wifi : R.drawable.lock_wifi_on, icon(pc.getToggleView(4)));
		tap(pc.getToggleView(3));
		// One tap on index 3 must leave mobile data enabled, so the test relies on it starting
		// disabled.
		assertTrue(com.dalvodor.wallpaper.util.AppUtils.isMobileDataEnabled(a));
		assertEquals(R.drawable.lock_data_on, icon(pc.getToggleView(3)));
		AudioManager audio = (AudioManager) a.getSystemService(a.AUDIO_SERVICE);
		tap(pc.getToggleView(7));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// Index 7 sets silent, then index 8 sets vibrate; index 7 still shows the mute icon in
		// vibrate mode.
		tap(pc.getToggleView(8));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(R.drawable.lock_mute, icon(pc.getToggleView(7)));
		tap(pc.getToggleView(9));
		// Rotation is read from the raw accelerometer_rotation system setting, with 0 as the
		// default when it is absent.
		assertEquals(1, Settings.System.getInt(a.getContentResolver(), "accelerometer_rotation", 0));
		assertEquals(a.getString(R.string.rotate_on), ShadowToast.getTextOfLatestToast());
		tap(pc.getToggleView(1));
		assertTrue(FlashlightController.getInstance(a).isOn());
		assertEquals(R.drawable.lock_torch_on, icon(pc.getToggleView(1)));
		tap(pc.getToggleView(1));
		assertFalse(FlashlightController.getInstance(a).isOn());
		tap(pc.getToggleView(2));
		// The label of index 2 must end in a percent sign after a tap.
		assertTrue(((TextView) pc.getToggleView(2).findViewById(R.id.lock_clear_text)).getText().toString().endsWith("%"));

		pc.getToggleView(4).performLongClick();
		// The long click's activity start is posted, so the looper is idled before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// Leaving for system settings also finishes the lock screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void autoBrightnessGreysTheBrightnessControlsAndButtonsSetLevels() {
		LockScreenActivity a = openPanel();
		// Forces manual brightness mode (0) so the high button can set the level directly.
		Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		a.findViewById(R.id.opacity_high).performClick();
		// The high button writes the top of the 0 to 255 brightness range.
		assertEquals(255, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		tap(PanelController.getInstance(a).getToggleView(6));
		assertEquals(1, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
		// In automatic mode (1) the brightness buttons switch to their greyed icons.
		assertEquals(R.drawable.lock_opacity_high_disable, icon(a.findViewById(R.id.opacity_high)));
		// Pressing low while automatic is on turns manual mode back on (0) and restores the normal
		// icons on both the buttons and index 6.
		a.findViewById(R.id.opacity_low).performClick();
		assertEquals(0, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1));
		assertEquals(R.drawable.lock_opacity_high, icon(a.findViewById(R.id.opacity_high)));
		assertEquals(R.drawable.lock_autolight, icon(PanelController.getInstance(a).getToggleView(6)));

		AudioManager audio = (AudioManager) a.getSystemService(a.AUDIO_SERVICE);
		a.findViewById(R.id.volume_high).performClick();
		SeekBar volume = (SeekBar) a.findViewById(R.id.volumn_seekbar);
		// The high button sets the music stream to the seek bar's maximum, and low then sets it to
		// zero.
		assertEquals(volume.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		a.findViewById(R.id.volume_low).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void musicStripShowsTheChosenPlayerAndOpensThePicker() {
		// Registers a fake installed package labelled "Player", and the music_player preference
		// selects it, so the strip can resolve and show that label.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.player";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Player";
		shadowOf(app.getPackageManager()).installPackage(info);
		PrefsHelper.putString(app, "music_player", "com.example.player");
		LockScreenActivity a = openPanel();
		assertEquals("Player", ((TextView) a.findViewById(R.id.cc_player_name)).getText().toString());
		a.findViewById(R.id.music_player_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picker start is posted, and launching it finishes the lock screen.
		assertEquals(PlayerPickerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void shortcutRowPutsPromotedAppsFirstAndOpensAfterUnlock() {
		// Gives com.baidu.image a launcher activity so it counts as installed and can be promoted.
		ComponentName promoted = new ComponentName("com.baidu.image", "com.baidu.image.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(promoted);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(promoted, launcher);
		LockScreenActivity a = openPanel();
		// The shortcut row is found by position: the fifth child of the music strip's parent, then
		// that view's first child.
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.cc_music_player).getParent()).getChildAt(4);
		row = (ViewGroup) row.getChildAt(0);
		// The first slot carries tag 0 and the last slot tag -1.
		assertEquals(0, row.getChildAt(0).getTag());
		assertEquals(-1, row.getChildAt(row.getChildCount() - 1).getTag());
		assertTrue(row.getChildAt(0).performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		// A long press opens the system details page with the package in the URI's scheme-specific
		// part, e.g. "package:com.baidu.image" yields "com.baidu.image".
		assertEquals("com.baidu.image", details.getData().getSchemeSpecificPart());

		// A fresh lock screen is opened before the last slot is clicked.
		a = openPanel();
		row = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.cc_music_player).getParent()).getChildAt(4)).getChildAt(0);
		row.getChildAt(row.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the slot tagged -1 opens the app picker.
		assertEquals("com.dalvodor.lockscreen.activity.AppPickerActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fake cursor whose only meaningful value is its row count; the badges are expected to equal
	 * counts, so only getCount and close are supplied.
	 */
	static BaseCursor rows(final int count) {
		return new BaseCursor() {
			public int getCount() {
				return count;
			}

			// Empty so closing the cursor after a query does nothing.
			public void close() {
			}
		};
	}

	@Test
	public void collapsedPanelShowsMissedCallsAndMessagesSinceTheLockScreenOpened() throws Exception {
		shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, rows(2));
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), rows(3));
		LockScreenActivity a = Robolectric.setupActivity(LockScreenActivity.class);
		// Waits until the phone badge reads "2", matching the two call-log rows.
		com.dalvodor.wallpaper.Fixture.waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.notify_phone_text)).getText().toString()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lock_phone).getVisibility());
		// The three inbox rows present when the lock screen opens count as the baseline, so the
		// message badge starts hidden.
		assertEquals(View.GONE, a.findViewById(R.id.lock_message).getVisibility());

		// The inbox grows to four rows; opening and then closing the panel recounts, so the badge
		// shows 4 - 3 = 1.
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), rows(4));
		a.findViewById(R.id.panel_handler).performClick();
		LockScreenActivityTest.settle((SlidingUpPanelLayout) a.findViewById(R.id.lock_sliding_layout));
		a.findViewById(R.id.panel_handler).performClick();
		LockScreenActivityTest.settle((SlidingUpPanelLayout) a.findViewById(R.id.lock_sliding_layout));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lock_message).getVisibility());
		assertEquals("1", ((TextView) a.findViewById(R.id.notify_message_text)).getText().toString());
	}

	@Test
	public void controlCenterSlidesUpAndClosesOnBackgroundCancelAndVolume() {
		ActivityController<ControlCenterActivity> c = Robolectric.buildActivity(ControlCenterActivity.class).setup();
		SlidingUpPanelLayout layout = (SlidingUpPanelLayout) c.get().findViewById(R.id.control_slidingup_layout);
		// Lets the delayed slide-up start, then waits for it to finish, so the panel is expanded
		// before the background is clicked.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		LockScreenActivityTest.settle(layout);
		assertTrue(layout.isPanelExpanded());
		c.get().findViewById(R.id.control_background).performClick();
		LockScreenActivityTest.settle(layout);
		assertTrue(c.get().isFinishing());
		c.destroy();
		// Destroying the activity must make the float-window show broadcast the most recent one
		// sent.
		assertEquals("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

		c = Robolectric.buildActivity(ControlCenterActivity.class).setup();
		layout = (SlidingUpPanelLayout) c.get().findViewById(R.id.control_slidingup_layout);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		LockScreenActivityTest.settle(layout);
		// A cancel broadcast collapses the panel and finishes the activity the same way a
		// background click does.
		ControlCenterActivity.sendCancelBroadcast(app);
		shadowOf(Looper.getMainLooper()).idle();
		LockScreenActivityTest.settle(layout);
		assertTrue(c.get().isFinishing());

		c = Robolectric.buildActivity(ControlCenterActivity.class).setup();
		// Volume-up finishes the activity at once, without waiting for the panel to settle.
		c.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(c.get().isFinishing());
	}
}
