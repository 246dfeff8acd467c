/*
 * Robolectric tests of the wallpaper store activity: reopening on the saved tab, switching tabs,
 * the sliding menu, paged loading of online wallpapers, the local photo tab, the grid and single
 * layouts, the settings menu, the header fade during pulls, and pull-down refresh. Each test
 * starts a fixture on Wi-Fi. Most open the store through openStore, which goes through the main
 * screen's store button and waits until the online tab holds the expected count with no load
 * running. Pulls are simulated by calling the page's PullRefreshListener or PullStateListener
 * directly rather than by touch. Media stands in for the system media provider with a static
 * cursor of image files.
 */
package com.dalvodor.wallpaper.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvodor.WallpaperManagerShadow;
import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.activity.AppDetailActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.wallpaper.Fixture;
import com.dalvodor.wallpaper.database.WallpaperDatabase;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.service.UpdateService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {

	/**
	 * Started in each setUp and stopped in tearDown; some tests stop it early to make loads fail.
	 */
	private Fixture fixture;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// By the assertions below, the fixture serves wallpapers w25 down to w1, in pages of ten
		// (10, then 20, then 25 cards).
		fixture = new Fixture(25, 4);
		Fixture.network(ConnectivityManager.TYPE_WIFI, true);
	}

	@After
	public void tearDown() {
		fixture.stop();
	}

	private static void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static void pullUp(CardFragment page) {
		// Calls the refresh callback directly, with a new listener each time on the same page,
		// instead of dragging the list.
		new PullRefreshListener(page).onPullUpToRefresh(page.pullList);
	}

	/** Opens the store from the main screen, as the app does, and waits for the online tab's first page. */
	private WallpaperStore openStore(int cards) throws Exception {
		// The store is built from the intent that the main screen's button started, so it gets
		// whatever extras the app passes.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_store).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		final WallpaperStore store = Robolectric.buildActivity(WallpaperStore.class, intent).setup().get();
		final CardFragment page = store.storePager.getPage(0);
		// cardLoader being null means no load is in flight, so callers never assert while a second
		// load is still running.
		Fixture.waitFor(() -> page.cardList.getCount() == cards && page.cardLoader == null);
		return store;
	}

	@Test
	public void storeReopensOnTheLastTabAndTheTabsFollowTapsAndSwipes() throws Exception {
		// Saved before launch, so the store opens on tab 1, the local tab.
		PrefsHelper.putInt(app, "pager_index", 1);
		ActivityController<WallpaperStore> controller = Robolectric.buildActivity(WallpaperStore.class).setup();
		WallpaperStore store = controller.get();
		idle(500);
		View online = store.findViewById(R.id.online_underline), local = store.findViewById(R.id.local_underline);
		assertEquals(1, store.storePager.getCurrentItem());
		assertEquals(View.VISIBLE, local.getVisibility());
		assertEquals(View.GONE, online.getVisibility());
		// The menu cannot be dragged open on the local tab.
		drag(store, 10, 300);
		// The drag leaves the pager where it is.
		assertEquals(0f, store.storePager.getTranslationX(), 0f);

		store.findViewById(R.id.online).performClick();
		idle(500);
		assertEquals(0, store.storePager.getCurrentItem());
		assertEquals(View.VISIBLE, online.getVisibility());
		assertEquals(View.GONE, local.getVisibility());
		View content = store.findViewById(R.id.container);
		// The same drag on the online tab slides the content right and shows the menu's
		// daily-change row.
		drag(store, 10, 300);
		idle(500);
		assertTrue(content.getTranslationX() > 0);
		assertEquals(View.VISIBLE, store.findViewById(R.id.daily_change_wallpaper).getVisibility());

		store.storePager.setCurrentItem(1, true);
		idle(500);
		assertEquals(View.VISIBLE, local.getVisibility());
		// Tearing down the activity writes the current tab, 1, back to pager_index.
		controller.pause().stop().destroy();
		assertEquals(1, PrefsHelper.getInt(app, "pager_index", 0));
	}

	private static void drag(WallpaperStore store, int fromX, int toX) {
		View root = store.slidingMenu;
		long t = android.os.SystemClock.uptimeMillis();
		// DOWN at fromX, then a MOVE every 40 px with the event time advancing by x, then UP at
		// toX, all at y=300. For example, 10 to 300 moves through 10, 50, ..., 290 and then lifts
		// at 300.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		for (int x = fromX; x <= toX; x += 40) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + toX, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void onlineTabLoadsTheNewestPageByItselfThenOlderPagesUntilAnEmptyOne() throws Exception {
		final WallpaperStore store = openStore(10);
		final CardFragment page = store.storePager.getPage(0);
		// The first page is also stored in the database under category 1.
		assertEquals(10, cursorCount());
		// Two columns on Wi-Fi, and each group starts a new row: w25 | w24 w23 | w22 w21 | w20 w19 | ...
		assertEquals(6, page.adapter.getCount());
		ListView list = (ListView) page.pullList.getRefreshableView();
		// Row 1 holds w24 and w23, while row 0 holds only w25.
		ViewGroup row = (ViewGroup) page.adapter.getView(1, null, list);
		assertEquals(2, row.getChildCount());
		assertEquals("w24", ((Wallpaper) row.getChildAt(0).getTag()).getServerId());
		assertEquals("w23", ((Wallpaper) row.getChildAt(1).getTag()).getServerId());
		// Cards share the page's click listener instead of having one each.
		assertEquals(page.clickListener, getOnClickListener(row.getChildAt(1)));
		assertEquals(1, ((ViewGroup) page.adapter.getView(0, null, list)).getChildCount());
		// Card 5 is w20, which sits in row 3 of w25 | w24 w23 | w22 w21 | w20 w19.
		assertEquals(3, page.adapter.getRowIndex(5));

		// Each pull-up appends the next page: 10, then 20, then 25 cards, ending with w1 at index
		// 24.
		pullUp(page);
		Fixture.waitFor(() -> page.cardList.getCount() == 20 && page.cardLoader == null);
		pullUp(page);
		Fixture.waitFor(() -> page.cardList.getCount() == 25 && page.cardLoader == null);
		assertEquals("w1", page.cardList.getWallpaper(24).getServerId());
		// Pulling both ways stays enabled while older pages may still come.
		assertEquals(PullToRefreshBase.Mode.BOTH, page.pullList.getMode());
		// An empty page clears hasMore and drops pull-up from the mode, with no toast.
		pullUp(page);
		Fixture.waitFor(() -> !page.hasMore);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, page.pullList.getMode());
		assertNull(ShadowToast.getLatestToast());
	}

	private int cursorCount() {
		// Counts the rows stored under category 1 and closes the cursor before returning.
		android.database.Cursor cursor = WallpaperDatabase.getInstance(app).queryWhere("category=1", null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void aFailedLoadWithNoCardsShowsTheNetworkError() throws Exception {
		// Stopping the server before launch makes the first load fail while no cards are shown.
		fixture.stop();
		final WallpaperStore store = Robolectric.setupActivity(WallpaperStore.class);
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(store.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.storePager.getPage(0).cardList.getCount());
	}

	/** The phone's media store, listing the given image files. */
	public static class Media extends ContentProvider {
		/**
		 * Static so that rows added in a test are seen by the provider instance Robolectric
		 * creates; query ignores its uri, projection, selection and sort and always returns this
		 * cursor.
		 */
		static final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data"});

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void localTabShowsThePhonesPhotosGroupedByFolder() throws Exception {
		int id = 0;
		// Writes three 200x300 images into folders under the fixture dir and lists each with ids 1
		// to 3 and its path.
		for (String path : new String[]{"pets/c.jpg", "holiday/b.jpg", "holiday/a.jpg"}) {
			File file = new File(fixture.dir, path);
			file.getParentFile().mkdirs();
			Fixture.image(file, 200, 300, ++id);
			Media.rows.addRow(new Object[]{id, file.getPath()});
		}
		// Registers Media under the "media" authority, which MediaStore's URIs use, so the app's
		// photo queries reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		WallpaperStore store = openStore(10);
		store.findViewById(R.id.local).performClick();
		final CardFragment local = store.storePager.getPage(1);
		// The refresh is retried inside the wait, idling 1100 ms per try, until the three photos
		// appear.
		Fixture.waitFor(() -> {
			new PullRefreshListener(local).onPullDownToRefresh(local.pullList);
			idle(1100);
			return local.cardList.getCount() == 3;
		});
		// Rows were added pets, holiday/b, holiday/a, yet the cards come holiday first with a.jpg
		// at the top, and the two folders make two adapter rows.
		assertEquals("holiday", local.cardList.getWallpaper(0).getGroupId());
		assertEquals("holiday", local.cardList.getWallpaper(1).getGroupId());
		assertEquals("pets", local.cardList.getWallpaper(2).getGroupId());
		assertEquals(2, local.adapter.getCount());
		assertEquals("file://" + new File(fixture.dir, "holiday/a.jpg").getPath(), local.cardList.getWallpaper(0).getFullUrl());
		// A photo's wallpaper can be serialized, as for an intent extra.
		new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(local.cardList.getWallpaper(0));
	}

	@Test
	public void theTypeButtonFlipsBetweenGridAndSingleCards() throws Exception {
		WallpaperStore store = openStore(10);
		CardFragment page = store.storePager.getPage(0);
		// Single mode gives one card per row, so ten rows instead of the grid's six.
		store.findViewById(R.id.store_type).performClick();
		idle(2000);
		assertTrue(PrefsHelper.isSingleMode(store));
		// The type button's icon switches to common_single in single mode.
		assertEquals(R.drawable.common_single, shadowOf(((ImageView) store.findViewById(R.id.store_type)).getDrawable()).getCreatedFromResId());
		assertEquals(10, page.adapter.getCount());
		store.findViewById(R.id.store_type).performClick();
		idle(2000);
		assertFalse(PrefsHelper.isSingleMode(store));
		assertEquals(6, page.adapter.getCount());
	}

	@Test
	public void theSettingsMenuDrivesItsPrefsAndClearsWhatItNames() throws Exception {
		// Both urls are preset so the clear buttons have something to blank.
		PrefsHelper.putString(app, "desktop_wallpaper_url", "http://x/d.jpg");
		PrefsHelper.putString(app, "lockscreen_wallpaper_url", "http://x/l.jpg");
		WallpaperStore store = openStore(10);
		assertEquals("1.0", ((TextView) store.findViewById(R.id.version_code)).getText().toString());
		View wifi = store.findViewById(R.id.setting_wifi_only);
		// The Wi-Fi-only row stays hidden until daily change is turned on.
		assertEquals(View.GONE, wifi.getVisibility());
		((ViewGroup) store.findViewById(R.id.daily_change_wallpaper)).getChildAt(1).performClick();
		assertTrue(PrefsHelper.getBoolean(app, "change_wallpaper", false));
		assertEquals(View.VISIBLE, wifi.getVisibility());
		// Turning daily change on schedules an alarm whose pending intent starts UpdateService.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(UpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		((ViewGroup) wifi).getChildAt(1).performClick();
		assertFalse(PrefsHelper.getBoolean(app, "wifi_download", true));

		// Clearing the lock screen blanks only its url; daily change stays on.
		store.findViewById(R.id.setting_clear_lockscreen_wallpaper).performClick();
		assertEquals("", PrefsHelper.getString(app, "lockscreen_wallpaper_url", null));
		assertTrue(PrefsHelper.getBoolean(app, "change_wallpaper", false));
		assertEquals(store.getString(R.string.wallpaper_setting_remove_lockscreen_wallpaper), ShadowToast.getTextOfLatestToast());
		// Clearing the desktop blanks its url, turns daily change off and clears the system
		// wallpaper once, as counted by the shadow.
		store.findViewById(R.id.setting_clear_desktop_wallpaper).performClick();
		assertEquals("", PrefsHelper.getString(app, "desktop_wallpaper_url", null));
		assertFalse(PrefsHelper.getBoolean(app, "change_wallpaper", true));
		assertEquals(1, WallpaperManagerShadow.cleared);

		final String thumbnail = store.storePager.getPage(0).cardList.getWallpaper(0).getThumbnailUrl();
		// Waits until a thumbnail is on disk so the cleared cache has something to remove.
		Fixture.waitFor(() -> ImageLoader.getInstance().getDiskCache().get(thumbnail) != null);
		store.findViewById(R.id.setting_clear).performClick();
		// The toast must match the size format filled with a decimal number of megabytes, such as
		// 1.25M.
		assertTrue(ShadowToast.getTextOfLatestToast().matches(store.getString(R.string.clear_cache_size, "[0-9.]+M")));
		// Clearing also empties the stored online rows.
		assertEquals(0, cursorCount());
		assertNull(ImageLoader.getInstance().getDiskCache().get(thumbnail));

		// With this flag set, "more" opens the app detail screen at index 2.
		AdwareManager.adwareShown = true;
		store.findViewById(R.id.setting_more).performClick();
		Intent more = shadowOf(store).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(2, more.getIntExtra("index", 0));

		// Home finishes the store and starts the main screen.
		store.findViewById(R.id.setting_home).performClick();
		assertTrue(store.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theHeaderFadesOutWhilePullingAndBackWhenRefreshing() throws Exception {
		WallpaperStore store = openStore(10);
		CardFragment page = store.storePager.getPage(0);
		View header = store.findViewById(R.id.header);
		// A pull from the top fades the header to 0, and refreshing brings it back to 1.
		new PullStateListener(page).onPullEvent(page.pullList, PullToRefreshBase.State.PULL_TO_REFRESH, PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(0f, endAlpha(header), 0f);
		new PullStateListener(page).onPullEvent(page.pullList, PullToRefreshBase.State.REFRESHING, PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(1f, endAlpha(header), 0f);
	}

	private static float endAlpha(View view) {
		Animation anim = view.getAnimation();
		Transformation t = new Transformation();
		// Sizes of 1 are enough because alpha does not depend on size; sampling at 10000 ms after
		// a start of 0 gives the final alpha of any shorter animation. This throws if the view has
		// no animation.
		anim.initialize(1, 1, 1, 1);
		anim.setStartTime(0);
		anim.getTransformation(10000, t);
		return t.getAlpha();
	}

	private static View.OnClickListener getOnClickListener(View view) {
		// Reads the listener that was set on the view, through its shadow.
		return shadowOf(view).getOnClickListener();
	}

	@Test
	public void pullingDownAddsOnlyNewerWallpapersOnTopAndKeepsTheListWhenNothingComes() throws Exception {
		WallpaperStore store = openStore(10);
		final CardFragment page = store.storePager.getPage(0);
		// The server now has 28 wallpapers, so w28, w27 and w26 are newer than the list's top.
		fixture.serve(28, 4);
		new PullRefreshListener(page).onPullDownToRefresh(page.pullList);
		// Only the three newer ones are added, on top: 13 cards, with w28 first and w25 at index
		// 3.
		Fixture.waitFor(() -> page.cardList.getCount() == 13 && page.cardLoader == null);
		assertEquals("w28", page.cardList.getWallpaper(0).getServerId());
		assertEquals("w25", page.cardList.getWallpaper(3).getServerId());
		// A pull that brings nothing, whether the server is up or stopped, keeps all 13 cards and
		// shows no toast, unlike a failed first load.
		for (boolean serverUp : new boolean[]{true, false}) {
			if (!serverUp) {
				fixture.stop();
			}
			new PullRefreshListener(page).onPullDownToRefresh(page.pullList);
			Fixture.waitFor(() -> page.cardLoader == null);
			assertEquals(13, page.cardList.getCount());
			assertNull(ShadowToast.getLatestToast());
		}
	}
}
