/*
 * Holds Robolectric tests for the control-center settings. They cover the main screen's entry into
 * them, and the enable switch that starts the control center and shows or hides the floating
 * button. They also cover the landscape and float-mode options, the floating button's response to
 * broadcasts, rotation, click and long click, and the permission-guide path taken when a vendor
 * system property is set. setUp clears static singletons so that no test sees a button or
 * permission state left by an earlier one. broadcast sends an intent and idles the main looper so
 * that receivers have run before the asserts.
 */
package com.dalvodor.control.ui;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.dalvodor.control.activity.ControlCenterActivity;
import com.dalvodor.control.activity.ControlSettingsActivity;
import com.dalvodor.control.activity.ManagePermissionsActivity;
import com.dalvodor.control.activity.UserSetGuideActivity;
import com.dalvodor.control.config.ControlCenterConfig;
import com.dalvodor.lockscreen.activity.LockScreenActivityTest;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.permission.PermissionStateManager;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlSettingsTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		// Statics live on between tests in the same run, so the lock-screen statics, the floating
		// button and the permission manager are reset before every test.
		LockScreenActivityTest.resetStatics();
		FloatControlButton.instance = null;
		// The permission manager's instance field is private, so it is nulled through reflection.
		Field f = PermissionStateManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcast receivers run on the main looper; idling delivers the intent before the caller
		// checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainOpensSettingsWhoseSwitchesStartTheControlCenterAndHideTheButton() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_control).performClick();
		assertEquals(ControlSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// With the enable flag still off, creating the service leaves no floating button.
		Robolectric.buildService(AlwaysService.class).create();
		assertNull(FloatControlButton.instance);
		ControlSettingsActivity s = Robolectric.setupActivity(ControlSettingsActivity.class);
		SettingRowSwitch enable = (SettingRowSwitch) s.findViewById(R.id.enable_control_center);
		// Each row is measured to the size it is laid out in.
		for (int id : new int[] {R.id.enable_control_center, R.id.control_setting_system}) {
			View row = ((ViewGroup) s.findViewById(id)).getChildAt(0);
			assertTrue(row.getWidth() > 0 && row.getMeasuredWidth() == row.getWidth() && row.getMeasuredHeight() == row.getHeight());
		}
		// Switching on stores the flag and starts the control-center activity; the show broadcast
		// then makes the button visible.
		enable.toggle();
		assertTrue(PrefsHelper.getBoolean(s, "enable_controlcenter", false));
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(ControlCenterActivity.class.getName(), started.getComponent().getClassName());
		broadcast("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW");
		assertEquals(View.VISIBLE, FloatControlButton.instance.getVisibility());
		enable.toggle();
		// The looper is idled so that the work of switching off has run on the main thread before
		// the button is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, FloatControlButton.instance.getVisibility());

		((SettingRowSwitch) s.findViewById(R.id.control_setting_landscape)).toggle();
		assertFalse(PrefsHelper.getBoolean(s, "hide_landscape", true));
		ViewGroup grid = (ViewGroup) s.findViewById(R.id.float_gridview);
		// Tapping the first grid cell selects float mode 0, stores float_movable as false and
		// marks that cell as selected.
		grid.getChildAt(0).performClick();
		assertEquals(0, ControlCenterConfig.getFloatMode(s));
		assertFalse(PrefsHelper.getBoolean(s, "float_movable", true));
		assertTrue(grid.getChildAt(0).isSelected());
		s.findViewById(R.id.control_setting_system).performClick();
		// The system row opens the app's details page in the platform settings.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
	}

	@Test
	public void floatingButtonFollowsShowHideLandscapeAndOpensTheControlCenter() {
		// With the flag already stored, creating the service shows the button at once.
		PrefsHelper.putBoolean(app, "enable_controlcenter", true);
		Robolectric.buildService(AlwaysService.class).create();
		FloatControlButton button = FloatControlButton.instance;
		assertEquals(View.VISIBLE, button.getVisibility());
		broadcast("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_HIDE");
		assertEquals(View.GONE, button.getVisibility());
		broadcast("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW");
		assertEquals(View.VISIBLE, button.getVisibility());
		Configuration landscape = new Configuration();
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Landscape hides the button. Portrait is set again before the click, so the GONE checked
		// afterwards comes from the click.
		button.onConfigurationChanged(landscape);
		assertEquals(View.GONE, button.getVisibility());
		landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
		button.onConfigurationChanged(landscape);

		// A click opens the control center and hides the button.
		button.performClick();
		assertEquals(ControlCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, button.getVisibility());
		// A long click opens settings with the clicked_by_floatwnd extra. Pressing back from a
		// settings screen opened that way starts no other activity.
		button.performLongClick();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertTrue(settings.getBooleanExtra("clicked_by_floatwnd", false));
		ControlSettingsActivity s = Robolectric.buildActivity(ControlSettingsActivity.class, settings).setup().get();
		s.onBackPressed();
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void onMiuiTheSwitchAndTheSystemRowGoThroughThePermissionGuides() {
		// Setting this property sends both the switch and the system row through the vendor
		// permission guides.
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
		ControlSettingsActivity s = Robolectric.setupActivity(ControlSettingsActivity.class);
		((SettingRowSwitch) s.findViewById(R.id.enable_control_center)).toggle();
		Intent guide = shadowOf(s).getNextStartedActivity();
		assertEquals(UserSetGuideActivity.class.getName(), guide.getComponent().getClassName());
		UserSetGuideActivity g = Robolectric.buildActivity(UserSetGuideActivity.class, guide).setup().get();
		// Confirm opens the vendor permission editor and sets result 1. Handing that result back
		// to settings means the popup guide is no longer needed.
		g.findViewById(R.id.confirm).performClick();
		assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(g).getNextStartedActivity().getAction());
		assertEquals(1, shadowOf(g).getResultCode());
		shadowOf(s).receiveResult(guide, 1, null);
		assertFalse(ControlCenterConfig.needsPopupGuide(s));

		// The system row now opens the app's own permissions screen, and its auto-start row starts
		// a guide whose type extra is 1.
		s.findViewById(R.id.control_setting_system).performClick();
		Intent manage = shadowOf(s).getNextStartedActivity();
		assertEquals(ManagePermissionsActivity.class.getName(), manage.getComponent().getClassName());
		ManagePermissionsActivity m = Robolectric.buildActivity(ManagePermissionsActivity.class, manage).setup().get();
		m.findViewById(R.id.control_auto_start).performClick();
		assertEquals(1, shadowOf(m).getNextStartedActivity().getIntExtra("type", 0));
	}
}
