package com.dalvodor.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvodor.wallpaper.media.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Gets a JSON object from the wallpaper server and hands it to parseResponse in the background.
 * The server's base URL is the system property wallpaper.server; the path is given by the caller,
 * and the stored device_id is sent along. Any network, HTTP or JSON error gives FAILED.
 */
public class BaseUpdateTask extends AsyncTask<Object, Void, Object> {

	protected Context context;
	private String path;

	public BaseUpdateTask(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	protected String getPath() {
		return path;
	}

	protected LoadResult parseResponse(JSONObject json) throws JSONException {
		return LoadResult.SUCCESS;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpURLConnection connection = null;
		try {
			String path = getPath();
			String deviceId = PrefsHelper.getString(context, "device_id", "");
			URL address = new URL(System.getProperty("wallpaper.server", "http://localhost:8080/") + path
					+ (path.contains("?") ? "&" : "?") + "device_id=" + URLEncoder.encode(deviceId, "UTF-8"));
			connection = (HttpURLConnection) address.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return LoadResult.FAILED;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return parseResponse(new JSONObject(body.toString("UTF-8")));
		} catch (Exception e) {
			return LoadResult.FAILED;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Object result) {
	}
}
