/*
 * Robolectric tests of the store's full-screen wallpaper preview: opening it from a card, paging
 * through it, closing it back onto a card, setting the desktop and lock-screen wallpapers, and
 * sharing. setUp opens the store against a fixture on Wi-Fi and waits for the first page of cards
 * and two cached thumbnails. It then taps the sliding menu shut so the cards can be clicked.
 * Helpers find a card's view by server id, open the preview and wait until it is ready, and read
 * the wallpaper on the current page. Assertions that depend on timing come after idle or
 * Fixture.waitFor, which advance the main looper.
 */
package com.dalvodor.wallpaper.ui;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvodor.WallpaperManagerShadow;
import com.dalvodor.wallpaper.Fixture;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.service.LiveWallpaperService;
import com.dalvodor.wallpaper.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {

	/**
	 * Created fresh in setUp and stopped in tearDown, so no test sees another test's server state.
	 */
	private Fixture fixture;
	/**
	 * Used to read the prefs and to look up the app's own service info.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private WallpaperStore store;
	/**
	 * The store's preview view, captured at the end of setUp; tests drive its pager, buttons and
	 * transition fields directly.
	 */
	private WallpaperPager preview;

	@Before
	public void setUp() throws Exception {
		// The tests expect ten wallpapers, ids w10 down to w1, in that list order.
		fixture = new Fixture(10, 4);
		Fixture.network(ConnectivityManager.TYPE_WIFI, true);
		store = Robolectric.setupActivity(WallpaperStore.class);
		final CardFragment page = store.storePager.getPage(0);
		// Waits until all ten cards are listed and the thumbnails of the first two are in the
		// image cache.
		Fixture.waitFor(() -> page.cardList.getCount() == 10 && AppUtils.getCacheFile(page.cardList.getWallpaper(0).getThumbnailUrl()) != null
				&& AppUtils.getCacheFile(page.cardList.getWallpaper(1).getThumbnailUrl()) != null);
		// The menu opened on the empty store; a tap beside it closes it.
		View menu = store.slidingMenu;
		// DOWN and UP share the down time t and hit the same point five pixels inside the menu's
		// right edge, 50 ms apart, so together they form a tap rather than a drag.
		long t = android.os.SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, menu.getWidth() - 5, 200, 0));
		menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, menu.getWidth() - 5, 200, 0));
		// Runs 500 ms of main-looper work so the close has finished before the container's
		// translation is checked.
		idle(500);
		// A translation of 0 means the content is back in place and the cards beneath can take
		// clicks.
		assertEquals(0f, store.findViewById(R.id.container).getTranslationX(), 0f);
		preview = store.wallpaperPager;
	}

	@After
	public void tearDown() {
		fixture.stop();
	}

	private static void idle(int ms) {
		// Runs the main-looper tasks that fall due within the given time, moving the clock
		// forward.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The card view of the wallpaper in the online list. */
	private View card(String id) {
		// Only rows currently laid out as children are searched, so a card scrolled out of view
		// gives null and the caller's performClick throws.
		ListView list = (ListView) store.storePager.getPage(0).pullList.getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Rows that are not ViewGroups are skipped; each card view carries its Wallpaper as
			// its tag, which is how it is matched by server id.
			for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
				View card = ((ViewGroup) row).getChildAt(j);
				if (card.getTag() instanceof Wallpaper && ((Wallpaper) card.getTag()).getServerId().equals(id)) {
					return card;
				}
			}
		}
		return null;
	}

	private void openPreview(String id) throws Exception {
		// A click only starts the opening transition; the preview is ready once the pager shows
		// and the transition image has gone.
		card(id).performClick();
		Fixture.waitFor(() -> preview.pager.getVisibility() == View.VISIBLE && preview.transitionImage.getVisibility() == View.GONE);
	}

	private Wallpaper current() {
		// The pager's position indexes straight into the preview's wallpaper source.
		return preview.wallpaperSource.getWallpaper(preview.pager.getCurrentItem());
	}

	@Test
	public void aCardOpensThePreviewWhosePagesSwipeAndBackClosesOntoTheCardShown() throws Exception {
		// The pages follow the list order w10, w9, w8, and so on, so opening w9 lands on page 1 of
		// 10.
		openPreview("w9");
		assertEquals(10, preview.pager.getAdapter().getCount());
		assertEquals(1, preview.pager.getCurrentItem());
		assertEquals(View.VISIBLE, preview.controlButtons.getVisibility());
		Fixture.waitFor(() -> AppUtils.getCacheFile(current().getFullUrl()) != null);

		// Passing false jumps without the scroll animation; page 2 is w8.
		preview.pager.setCurrentItem(2, false);
		idle(100);
		assertEquals("w8", current().getServerId());
		// Back closes the preview onto the card of the page now shown (w8), not onto the card that
		// was opened (w9).
		store.onBackPressed();
		Fixture.waitFor(() -> preview.getVisibility() == View.GONE);
		Rect expected = new Rect();
		Point offset = new Point();
		card("w8").getGlobalVisibleRect(expected);
		store.findViewById(R.id.container).getGlobalVisibleRect(new Rect(), offset);
		// The card's global rect is moved into the container's frame by subtracting the
		// container's global offset. For example, a card at (40, 300) with the container at (0,
		// 100) expects a rect starting at (40, 200).
		expected.offset(-offset.x, -offset.y);
		assertEquals(expected, preview.transitionImage.imageRect);
		assertEquals(View.VISIBLE, store.findViewById(R.id.blur_background).getVisibility());
		// The preview consumes the back press, so the activity keeps running.
		assertFalse(store.isFinishing());
	}

	@Test
	public void backDuringTheOpeningClosesThePreviewWhenTheOpeningEnds() throws Exception {
		// No wait after the click, so the preview is still in its opening transition when back
		// arrives.
		card("w10").performClick();
		assertEquals(View.VISIBLE, preview.getVisibility());
		store.onBackPressed();
		// Back during the opening only records the request.
		assertTrue(preview.hidePending);
		// Once the opening ends, the preview hides itself, clears the flag and the transition, and
		// hides its buttons.
		Fixture.waitFor(() -> preview.getVisibility() == View.GONE);
		assertFalse(preview.hidePending);
		assertNull(preview.currentTransition);
		assertEquals(View.GONE, preview.controlButtons.getVisibility());
	}

	@Test
	public void desktopGoesThroughTheLiveWallpaperPickerOrStraightToTheRunningLiveWallpaper() throws Exception {
		openPreview("w10");
		// With no live wallpaper reported as running, the desktop button sends the user to the
		// system live-wallpaper picker, preset to the app's service, and stores the url, id and
		// preview flag first.
		preview.findViewById(R.id.btn_desktop_wallpaper).performClick();
		Intent picker = shadowOf(store).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(store, LiveWallpaperService.class), picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals(current().getFullUrl(), PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		assertEquals("w10", PrefsHelper.getString(app, "desktop_wallpaper_id", null));
		assertTrue(PrefsHelper.getBoolean(app, "preview", false));

		ResolveInfo ri = new ResolveInfo();
		ri.serviceInfo = app.getPackageManager().getServiceInfo(new ComponentName(app, LiveWallpaperService.class), PackageManager.GET_META_DATA);
		// Reports the app's own service as the running live wallpaper, which changes what the next
		// desktop click does.
		WallpaperManagerShadow.info = new WallpaperInfo(app, ri);
		preview.pager.setCurrentItem(1, false);
		Fixture.waitFor(() -> AppUtils.getCacheFile(current().getFullUrl()) != null);
		// Now the click sets w9 at once: a success toast, the prefs updated and the image written
		// to the wallpaper file, with no bitmap handed to the shadow's image.
		preview.findViewById(R.id.btn_desktop_wallpaper).performClick();
		assertEquals(store.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
		assertEquals(current().getFullUrl(), PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		assertEquals("w9", PrefsHelper.getString(app, "desktop_wallpaper_id", null));
		assertTrue(AppUtils.getWallpaperFile(app, current().getFullUrl()).exists());
		assertNull(WallpaperManagerShadow.image);
	}

	@Test
	public void lockScreenIsSetAtOnceOrWhenThePagesImageHasLoaded() throws Exception {
		openPreview("w10");
		// The full image must be cached before the first click, so that click sets the lock screen
		// at once.
		Fixture.waitFor(() -> AppUtils.getCacheFile(current().getFullUrl()) != null);
		preview.findViewById(R.id.btn_lock_wallpaper).performClick();
		assertEquals(store.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
		assertEquals(current().getFullUrl(), PrefsHelper.getString(app, "lockscreen_wallpaper_url", null));
		assertTrue(AppUtils.getLockscreenFile(app, current().getFullUrl()).exists());

		// Page 6 starts from its thumbnail; its full image is asked for only once that has loaded.
		preview.pager.setCurrentItem(6, false);
		final String url = current().getFullUrl();
		// Clicking before page 6's full image has loaded gives the delay toast and parks the url
		// under the loading key.
		preview.findViewById(R.id.btn_lock_wallpaper).performClick();
		assertEquals(store.getString(R.string.wallpaper_set_delay), ShadowToast.getTextOfLatestToast());
		assertEquals(url, PrefsHelper.getString(app, "loading_lockscreen_wallpaper_url", null));
		// When the image arrives, the url moves to lockscreen_wallpaper_url and the loading key is
		// removed.
		Fixture.waitFor(() -> url.equals(PrefsHelper.getString(app, "lockscreen_wallpaper_url", null)));
		assertNull(PrefsHelper.getString(app, "loading_lockscreen_wallpaper_url", null));
		assertTrue(AppUtils.getLockscreenFile(app, url).exists());
	}

	@Test
	public void shareSendsTheLinkToTheSystemChooser() throws Exception {
		openPreview("w10");
		Fixture.waitFor(() -> AppUtils.getCacheFile(current().getFullUrl()) != null);
		// In the default locale, share goes to the system chooser with a text that carries the
		// store link.
		preview.findViewById(R.id.btn_share_wallpaper).performClick();
		Intent chooser = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("A wallpaper for you: https://play.google.com/store/apps/details?id=com.dalvodor.wallpaper.sb",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The zh qualifier switches sharing to the app's own ShareActivity, which receives the url and
	 * the cached image path.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void shareInChineseOpensTheShareSheetWhichReportsTheOutcome() throws Exception {
		openPreview("w10");
		Fixture.waitFor(() -> AppUtils.getCacheFile(current().getFullUrl()) != null);
		preview.findViewById(R.id.btn_share_wallpaper).performClick();
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(current().getFullUrl(), intent.getStringExtra(ShareActivity.EXTRA_SHARE_URL));
		String image = AppUtils.getCacheFile(current().getFullUrl()).getAbsolutePath();
		assertEquals(image, intent.getStringExtra(ShareActivity.EXTRA_IMAGE_PATH));

		// The sheet is built from the very intent the preview started.
		ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// ShareSDK keeps one Platform per name for the whole run, so earlier shares are cleared
		// before the test indexes shared from 0.
		qq.shared.clear();
		sheet.findViewById(R.id.share_to_qq).performClick();
		idle(100);
		// The sheet passes the cached image path and the wallpaper url as titleUrl to the
		// platform.
		assertEquals(image, qq.shared.get(0).values.get("imagePath"));
		assertEquals(current().getFullUrl(), qq.shared.get(0).values.get("titleUrl"));
		assertEquals(sheet.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());

		// Pointing at a missing file makes the platform report an error, which the sheet shows as
		// the fail toast.
		intent.putExtra(ShareActivity.EXTRA_IMAGE_PATH, image + ".gone");
		sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		sheet.findViewById(R.id.share_to_qq).performClick();
		idle(100);
		assertEquals(sheet.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
	}
}
