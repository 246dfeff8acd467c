/*
 * Tests the app list reached from MainActivity, showing each entry's install state, launching an
 * installed app or opening AppDetailActivity by index, and the detail screen's paging and download
 * button. installApp registers a launcher activity so the package manager reports a package as
 * installed, and NoisyActivityTest reuses it.
 */
package com.dalvodor.manager.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvodor.manager.service.AppDownloadService;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

	/**
	 * Adds pkg + ".Main" with a MAIN/LAUNCHER filter, e.g. "com.tencent.qqpimsecure" gets
	 * "com.tencent.qqpimsecure.Main".
	 */
	static void installApp(String pkg) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void appListShowsInstallStateAndLaunchesOrOpensDetails() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_apps).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), open.getComponent().getClassName());

		installApp("com.tencent.qqpimsecure");
		// The list is built from the same intent MainActivity started, so it sees the extras the
		// app would pass.
		AppListActivity list = Robolectric.buildActivity(AppListActivity.class, open).setup().get();
		ListView apps = (ListView) list.findViewById(R.id.app_list);
		// The list holds four entries, and entry 1 is the only one installed here.
		assertEquals(4, apps.getAdapter().getCount());
		assertEquals("1.0", ((TextView) list.findViewById(R.id.version_code)).getText().toString());
		assertEquals(list.getString(R.string.app_not_installed), state(apps, 0));
		assertEquals(list.getString(R.string.app_installed), state(apps, 1));

		// Clicking the installed entry launches that package instead of opening its details.
		apps.performItemClick(null, 1, 1);
		assertEquals("com.tencent.qqpimsecure", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());
		// Clicking entry 3, which is not installed, opens details carrying its position as the
		// index extra.
		apps.performItemClick(null, 3, 3);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(3, details.getIntExtra("index", -1));

		list.findViewById(R.id.selector_back_button).performClick();
		assertTrue(list.isFinishing());
	}

	private static String state(ListView apps, int position) {
		// Builds the row with a null convert view, so a fresh row is made and its state text read.
		return ((TextView) apps.getAdapter().getView(position, null, apps).findViewById(R.id.app_state)).getText().toString();
	}

	@Test
	public void appDetailsPageThroughThreeAndDownloadOnButton() {
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("index", 3)).setup().get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		LinearLayout points = (LinearLayout) detail.findViewById(R.id.point_layout);
		// Entry 3 has three pages and a matching dot for each.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, points.getChildCount());
		// Two back presses leave the pager on page 2 without finishing; the current page's dot is
		// disabled.
		detail.onBackPressed();
		detail.onBackPressed();
		assertEquals(2, pager.getCurrentItem());
		assertFalse(points.getChildAt(2).isEnabled());
		assertFalse(detail.isFinishing());

		// The button starts the download service with the same index and closes the detail screen.
		detail.findViewById(R.id.close_guide).performClick();
		Intent download = shadowOf(detail).getNextStartedService();
		assertEquals(AppDownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(3, download.getIntExtra("index", -1));
		assertTrue(detail.isFinishing());
	}
}
