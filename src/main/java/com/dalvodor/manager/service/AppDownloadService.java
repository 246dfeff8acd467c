package com.dalvodor.manager.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dalvodor.manager.activity.AppListActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a promoted APK through Android's download service (extra "index" of AppListActivity,
 * or extras "url", "package", "name") and offers its install when done. The system property
 * "download.server" (e.g. http://localhost:8091) stands in for the URL's host.
 */
public class AppDownloadService extends Service {

	private final Set<Long> pending = new HashSet<Long>();
	private DownloadCompleteReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new DownloadCompleteReceiver(this);
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url"), pkg = intent.getStringExtra("package"), name = intent.getStringExtra("name");
		if (url == null) {
			int index = intent.getIntExtra("index", 0);
			url = AppListActivity.getDownloadUrl(index);
			pkg = AppListActivity.packageNames[index];
			name = AppListActivity.shortNames[index];
		}
		String server = System.getProperty("download.server");
		if (server != null) url = server + url.substring(url.indexOf('/', "https://".length()));
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
				.setTitle(name).setDescription(pkg).setMimeType("application/vnd.android.package-archive")
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
		pending.add(((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request));
		return START_NOT_STICKY;
	}

	/** Offers the install of a finished download of this service; stops when none is left. */
	void onDownloadComplete(long id) {
		if (!pending.remove(id)) return;
		DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		boolean done = cursor.moveToFirst()
				&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
		cursor.close();
		if (done) {
			startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(dm.getUriForDownloadedFile(id), "application/vnd.android.package-archive")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
		}
		if (pending.isEmpty()) stopSelf();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
