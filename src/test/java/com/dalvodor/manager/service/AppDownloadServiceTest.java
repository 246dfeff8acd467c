/*
 * Checks the app download service against a local HTTP server that this class handles itself. Each
 * test starts the service with an intent, and runDownload then does the download provider's part:
 * it fetches the one queued request from that server, writes the file, sets the shadow request's
 * status and broadcasts completion. startServer must run before the service starts, because it
 * publishes the server's address in the download.server system property, which the tests expect
 * the service to read. The recorded request paths and the next started activity show what the
 * service asked for and whether it offered an install.
 */
package com.dalvodor.manager.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest implements HttpHandler {

	private HttpServer server;
	/**
	 * Request paths in arrival order. The server thread adds them, and the test reads them after
	 * runDownload has returned.
	 */
	private final List<String> paths = new ArrayList<String>();

	@Override
	public void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().toString();
		paths.add(path);
		byte[] apk = "PK apk".getBytes();
		// Only paths ending in .apk get 200. Every other path gets 404 with the same body, so
		// runDownload can tell a failure only by the status code.
		exchange.sendResponseHeaders(path.endsWith(".apk") ? 200 : 404, apk.length);
		exchange.getResponseBody().write(apk);
		exchange.close();
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress, so
		// repeated runs never collide on a fixed port.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("download.server", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("download.server");
	}

	/** Does what Android's download provider does: fetches the request, then broadcasts its end. */
	private void runDownload(Context context) throws Exception {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		android.database.Cursor cursor = dm.query(new DownloadManager.Query());
		// Each start is expected to queue exactly one request, so this helper must be called only
		// while a single download exists.
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		// The request URI carries the download.server address, so this connection reaches handle,
		// which records the path.
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
		if (conn.getResponseCode() == 200) {
			File file = new File(request.getDestination().getPath());
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			// Copies the body one byte at a time until read returns -1 at the end of the stream.
			for (int b; (b = in.read()) >= 0; ) out.write(b);
			out.close();
			request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		} else {
			request.setStatus(DownloadManager.STATUS_FAILED);
		}
		// The extra carries the id so the service can look up the request and the status set
		// above. Idling the main looper then delivers the broadcast before any assertion runs.
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ServiceController<AppDownloadService> start(Intent intent) {
		// Flags 0 and start id 1 are passed to onStartCommand after onCreate.
		return Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void downloadReachesTheServerAndOffersTheInstall() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Index 0 selects an entry from the service's own list, and the path assertion below shows
		// which package file it requests.
		AppDownloadService service = start(new Intent(context, AppDownloadService.class).putExtra("index", 0)).get();
		runDownload(context);
		assertEquals("/baiduimage_AndroidPhone_1014870x.apk", paths.get(0));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotNull(install.getData());
		// Handling the completion broadcast is expected to end with the service stopping itself.
		assertTrue(shadowOf(service).isStoppedBySelf());

		// Without the setting the package comes from its own host, over https.
		System.clearProperty("download.server");
		// runDownload is not used for this start because the first request is still in the
		// download manager. The loop below walks to the last row to find this start's id.
		start(new Intent(context, AppDownloadService.class).putExtra("index", 3));
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		android.database.Cursor all = dm.query(new DownloadManager.Query());
		long id = 0;
		while (all.moveToNext()) id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals("https://file.ximgroup.cn/WangKa_wm43_release_2016-06-27-03-20.apk", request.getUri().toString());
	}

	@Test
	public void failedDownloadOffersNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The explicit url, package and name replace the index. Only the url's path, /missing, is
		// expected to reach the local server, where it gets 404.
		AppDownloadService service = start(new Intent(context, AppDownloadService.class)
				.putExtra("url", "http://example.invalid/missing").putExtra("package", "p").putExtra("name", "n")).get();
		runDownload(context);
		assertEquals("/missing", paths.get(0));
		// A failed status must not lead to an install activity being started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
