/*
 * Tests the first-run guide and the prompts on MainActivity. The guide pages through four screens
 * with dot indicators, where the disabled dot marks the current page and the close button appears
 * only on the last page. Closing it stores show_guide as false and opens MainActivity, so later
 * guide launches skip straight to main. Main's rate and search dialogs open market pages, and at
 * startup it shows either a password prompt or a share prompt depending on stored flags and times,
 * and neither once both have run.
 */
package com.dalvodor.manager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvodor.lockscreen.activity.PasswordSettingsActivity;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void firstStartShowsGuideThenLaterStartsGoStraightToMain() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout points = (LinearLayout) guide.findViewById(R.id.point_layout);
		View close = guide.findViewById(R.id.close_guide);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, points.getChildCount());
		// Dot 0 is disabled because page 0 is showing.
		assertFalse(points.getChildAt(0).isEnabled());
		assertTrue(points.getChildAt(1).isEnabled());
		assertEquals(View.GONE, close.getVisibility());
		// Opening the guide starts AlwaysService.
		assertEquals(AlwaysService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// Back moves the pager forward from page 0 to page 1 instead of leaving.
		guide.onBackPressed();
		assertEquals(1, pager.getCurrentItem());
		assertFalse(points.getChildAt(1).isEnabled());
		// Clicking the last dot jumps straight to page 3, where the close button appears.
		points.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.VISIBLE, close.getVisibility());

		close.performClick();
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Closing the guide stores show_guide as false, so the next launch skips it.
		assertFalse(PrefsHelper.getBoolean(guide, "show_guide", true));

		GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
		assertTrue(again.isFinishing());
		// A second launch finishes without setting its layout, so no pager exists.
		assertNull(again.findViewById(R.id.viewpager));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// After a restart the main screen brings the always-running service back.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// Started services were cleared just before, so the service seen next must come from
		// MainActivity.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(AlwaysService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void mainScreenPromptsReachTheirTargets() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_rate).performClick();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.simple_rate_dialog_title), shadowOf(rate).getTitle());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(main).getNextStartedActivity();
		// The positive button of the rate dialog opens the market page for this app's own package.
		assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

		main.findViewById(R.id.main_search).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The search prompt's positive button opens the market page for com.baidu.image.
		assertEquals("market://details?id=com.baidu.image", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void mainScreenShowsOnePromptAStart() {
		// The share time is set one minute ahead, so the share prompt is not yet due and the
		// password prompt shows.
		PrefsHelper.putLong(RuntimeEnvironment.getApplication(), "share_notification_time", System.currentTimeMillis() + 60000L);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.set_password_dialog_title), shadowOf(password).getTitle());
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PasswordSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Accepting the password prompt opens password settings and records the prompt as shown.
		assertTrue(PrefsHelper.getBoolean(main, "show_password_dialog", false));

		// With the share time at 0 the share prompt is due; the password prompt has already been
		// shown, so only the share prompt appears.
		PrefsHelper.putLong(main, "share_notification_time", 0L);
		main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.video_dialog_title), shadowOf(share).getTitle());
		share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ShareActivity.TYPE_DEFAULT, intent.getIntExtra(ShareActivity.EXTRA_SHARE_TYPE, -1));
		// The share intent carries a path to an image file that must exist and be non-empty.
		assertTrue(new File(intent.getStringExtra(ShareActivity.EXTRA_IMAGE_PATH)).length() > 0);

		Robolectric.setupActivity(MainActivity.class);
		// A third start shows no new dialog, so the latest dialog is still the share prompt.
		assertSame(share, ShadowAlertDialog.getLatestAlertDialog());
	}
}
