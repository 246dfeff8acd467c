/*
 * Tests the live wallpaper service and its engine with no wallpaper host. EngineShadow makes
 * isPreview return a static flag, and Holder stands in for the surface, counting posted frames and
 * returning no canvas when it is not ready. Each test starts from a Fixture of three wallpapers in
 * one group, and tearDown stops its server. Engines come from onCreateEngine and are driven by
 * calling onCreate, onOffsetsChanged and drawFrame directly. The service's wallpaperBitmap width
 * shows which image was chosen.
 */
package com.dalvodor.wallpaper.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.wallpaper.Fixture;
import com.dalvodor.wallpaper.database.WallpaperDatabase;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveWallpaperServiceTest.EngineShadow.class)
public class LiveWallpaperServiceTest {

	/** Engines here are not bound by a system, so whether one is a preview is set by the test. */
	@Implements(WallpaperService.Engine.class)
	public static class EngineShadow {
		/**
		 * Static, so it applies to every engine created after it is set. setUp resets it to false
		 * for each test.
		 */
		static boolean preview;

		@Implementation
		protected boolean isPreview() {
			return preview;
		}
	}

	/** A surface that draws into a bitmap, or is not ready (no canvas). */
	static class Holder implements SurfaceHolder {
		boolean ready = true;
		int posted;
		/**
		 * Every frame lands in this one bitmap, whose 320 x 480 size matches getSurfaceFrame.
		 */
		final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

		public Canvas lockCanvas() {
			return ready ? canvas : null;
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas c) {
			// Only the canvas handed out by lockCanvas may be posted, so drawing code that posts
			// any other canvas fails the test.
			if (c != canvas) throw new IllegalArgumentException("canvas object must be the same instance that was previously returned by lockCanvas");
			posted++;
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, 320, 480);
		}

		public Surface getSurface() {
			return null;
		}
	}

	private Fixture fixture;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Three wallpapers, w3 to w1, all in group g0.
		fixture = new Fixture(3, 4);
		EngineShadow.preview = false;
	}

	@After
	public void tearDown() {
		fixture.stop();
	}

	private static Wallpaper wallpaper(int n) throws Exception {
		String base = System.getProperty("wallpaper.server") + "images/w" + n;
		// Builds the same image and thumbnail paths the Fixture serves under images/ at the
		// wallpaper.server base URL.
		return new Wallpaper(new JSONObject().put("_id", "w" + n).put("url", base + ".jpg").put("thumbnail", base + "_t.jpg"));
	}

	@Test
	public void theLiveWallpaperDrawsTheDesktopFileThenTheThumbnailThenTheDefault() throws Exception {
		PrefsHelper.putBoolean(app, "change_wallpaper", true);
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		// With change_wallpaper on, starting the service is expected to start AlwaysService and
		// schedule two alarms.
		assertEquals(AlwaysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());

		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		Holder holder = new Holder();
		engine.onCreate(holder);
		// Nothing set: the bundled default.jpg (270 x 480).
		assertEquals(270, service.wallpaperBitmap.getWidth());
		// With the holder ready, an offset change posts one frame. With no canvas, the next change
		// posts nothing, so posted stays at 1.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(1, holder.posted);
		holder.ready = false;
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
		assertEquals(1, holder.posted);
		holder.ready = true;

		// The desktop wallpaper set while the engine runs reaches it through recycleWallpaper.
		final Wallpaper w1 = wallpaper(1);
		// Fetches w1 synchronously first so the image is already loaded when applyWallpaper runs.
		ImageLoader.getInstance().loadImageSync(w1.getFullUrl());
		assertTrue(AppUtils.applyWallpaper(app, w1, false));
		// 360 is the full image width, so the service now holds w1 and has posted a second frame.
		assertEquals(360, service.wallpaperBitmap.getWidth());
		assertEquals(2, holder.posted);

		// Not yet on the device: the thumbnail is shown while the full image downloads.
		Wallpaper w2 = wallpaper(2);
		// Only the thumbnail is fetched in advance, and the preferences are set by hand, so
		// recycleWallpaper finds no full file. It shows the 90-wide thumbnail, then swaps in the
		// 360-wide image once the download ends.
		ImageLoader.getInstance().loadImageSync(w2.getThumbnailUrl());
		PrefsHelper.putString(app, "desktop_wallpaper_url", w2.getFullUrl());
		PrefsHelper.putString(app, "desktop_thumbnail_url", w2.getThumbnailUrl());
		LiveWallpaperService.recycleWallpaper();
		assertEquals(90, service.wallpaperBitmap.getWidth());
		Fixture.waitFor(() -> service.wallpaperBitmap.getWidth() == 360);
	}

	@Test
	public void theFirstRealEngineAfterAPreviewRecordsTheWallpaperAsUsed() throws Exception {
		// A stored row for w3 with a use count of 4. The first real engine is expected to raise it
		// to 5.
		ContentValues row = new ContentValues();
		row.put("sid", "w3");
		row.put("gid", "g0");
		row.put("used", 4);
		WallpaperDatabase.getInstance(app).getWritableDb().insert("wallpapers", null, row);
		PrefsHelper.putString(app, "desktop_wallpaper_id", "w3");
		// The preview preference marks a wallpaper that came through a preview, and the first
		// non-preview engine is expected to clear it.
		PrefsHelper.putBoolean(app, "preview", true);
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);

		EngineShadow.preview = true;
		WallpaperEngine preview = (WallpaperEngine) service.onCreateEngine();
		Holder holder = new Holder();
		preview.onCreate(holder);
		// The loading spinner is drawn over the wallpaper in the preview.
		preview.setLoading(true);
		preview.drawFrame();
		// In a preview, one drawFrame with loading on posts exactly one frame, and the preview
		// preference stays set while only previews exist.
		assertEquals(1, holder.posted);
		assertTrue(PrefsHelper.getBoolean(app, "preview", false));

		EngineShadow.preview = false;
		((WallpaperEngine) service.onCreateEngine()).onCreate(new Holder());
		assertFalse(PrefsHelper.getBoolean(app, "preview", true));
		android.database.Cursor cursor = WallpaperDatabase.getInstance(app).queryWhere("sid='w3'", null);
		cursor.moveToFirst();
		assertEquals(5, cursor.getInt(cursor.getColumnIndex("used")));
		cursor.close();

		// The preview's spinner stops when the full image fails to load.
		PrefsHelper.putString(app, "desktop_wallpaper_url", System.getProperty("wallpaper.server") + "images/none.jpg");
		PrefsHelper.putString(app, "desktop_thumbnail_url", System.getProperty("wallpaper.server") + "images/none_t.jpg");
		service.wallpaperBitmap = null;
		EngineShadow.preview = true;
		preview.setLoading(false);
		preview.drawFrame();
		// loadingAnimation is private, so reflection reads it. Null means the spinner has stopped
		// after the failed load.
		java.lang.reflect.Field spinner = WallpaperEngine.class.getDeclaredField("loadingAnimation");
		spinner.setAccessible(true);
		assertNotNull(spinner.get(preview));
		Fixture.waitFor(() -> spinner.get(preview) == null);
	}
}
