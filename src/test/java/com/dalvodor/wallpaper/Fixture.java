/*
 * Gives the wallpaper tests a known starting state and a local catalogue. The constructor clears
 * static singletons and flags by reflection, resets the wallpaper manager shadow and the image
 * loader, and reruns the application's onCreate. It then builds images and a catalogue in a
 * temporary directory and serves them through a WallpaperServer. serve publishes the server's base
 * URL in the wallpaper.server property, so each test's teardown must call stop to shut the server
 * and clear that property. network sets what the connectivity shadow reports, and waitFor lets
 * background work finish while main-looper callbacks keep running.
 */
package com.dalvodor.wallpaper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import wallpaper.WallpaperServer;
import com.dalvodor.WallpaperManagerShadow;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a stand-in server over a made-up catalogue, a fresh app state, waiting for
 * background work.
 */
public class Fixture {

	public final File dir;
	public WallpaperServer server;

	/**
	 * Resets the app's static state and starts a server over count wallpapers wN..w1 (newest first)
	 * of category 1, in groups of groupSize by number (w1..w4 are g0 for size 4).
	 */
	public Fixture(int count, int groupSize) throws Exception {
		// Each row gives a class under com.dalvodor.wallpaper, a static field and a value. A null
		// value clears the field, and any other value sets Boolean.TRUE, which is how firstLoad
		// returns to true.
		for (String[] f : new String[][]{{"database.WallpaperDatabase", "instance", null}, {"media.WallpaperLoader", "initialLoader", null},
				{"media.WallpaperLoader", "activeLoader", null}, {"ui.CardFragment", "firstLoad", "true"}, {"service.LiveWallpaperService", "instance", null}}) {
			Field field = Class.forName("com.dalvodor.wallpaper." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, f[2] == null ? null : Boolean.TRUE);
		}
		WallpaperManagerShadow.info = null;
		WallpaperManagerShadow.image = null;
		WallpaperManagerShadow.cleared = 0;
		// Destroyed before onCreate runs so that onCreate sets the loader up afresh instead of
		// keeping the previous test's state.
		ImageLoader.getInstance().destroy();
		RuntimeEnvironment.getApplication().onCreate();
		dir = Files.createTempDirectory("catalogue").toFile();
		serve(count, groupSize);
	}

	public void serve(int count, int groupSize) throws Exception {
		StringBuilder json = new StringBuilder("[");
		// Counting down writes the highest number first. With count 3 and groupSize 4 the entries
		// are w3, w2 and w1, all in g0, because (i - 1) / 4 is 0 for i from 1 to 4.
		for (int i = count; i > 0; i--) {
			image(new File(dir, "w" + i + ".jpg"), 360, 640, i);
			image(new File(dir, "w" + i + "_t.jpg"), 90, 160, i);
			// A comma goes before every entry except the first one written, the one where i equals
			// count.
			json.append(i < count ? "," : "").append(String.format("{\"_id\":\"w%d\",\"gid\":\"g%d\",\"category\":\"1\",\"image\":\"w%d.jpg\",\"thumb\":\"w%d_t.jpg\"}",
					i, (i - 1) / groupSize, i, i));
		}
		FileWriter out = new FileWriter(new File(dir, "catalogue.json"));
		out.write(json.append("]").toString());
		out.close();
		// Stopping first lets serve be called again, replacing a running server with one over the
		// new catalogue.
		stop();
		server = new WallpaperServer(new File(dir, "catalogue.json"));
		// The base URL ends with a slash, so callers append paths such as images/w1.jpg directly.
		System.setProperty("wallpaper.server", "http://127.0.0.1:" + server.start(0) + "/");
	}

	public void stop() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("wallpaper.server");
	}

	public static void image(File file, int width, int height, int seed) throws Exception {
		// Headless mode lets AWT draw with no display, and it is set before any Graphics object is
		// created.
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		// The seed picks the hue, so each number gets its own colour: seed 1 gives hue 0.17 and
		// seed 2 gives 0.34.
		g.setColor(new Color(Color.HSBtoRGB(seed * 0.17f, 0.6f, 0.9f)));
		g.fillRect(0, 0, width, height);
		ImageIO.write(img, "jpg", file);
	}

	public static void network(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// The connected flag drives both the detailed state and isConnected, while availability is
		// always true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true, connected));
	}

	/** Runs the main looper, 20 ms at a time, until the condition holds, for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Sleeping gives background threads real time to work. Idling the looper by the same
			// 20 ms runs whatever they posted to the main thread before the condition is checked
			// again.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}
}
