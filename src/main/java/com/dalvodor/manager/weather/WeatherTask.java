/*
 * Runs one background fetch per request: it reads the stored city, asks the server for that city's
 * weather, and stores the reply only when it parses as a JSON object. A missing city, a non-200
 * reply or any exception ends the run quietly and leaves the earlier weather_detail as it was.
 */
package com.dalvodor.manager.weather;

import android.content.Context;
import android.text.TextUtils;

import com.dalvodor.wallpaper.media.PrefsHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the forecast of the stored city from the weather server (base URL: system property
 * "weather.server") and keeps it as pref "weather_detail", where the lock screen reads it.
 */
public class WeatherTask implements Runnable {

	private final Context context;

	WeatherTask(Context context) {
		this.context = context;
	}

	/**
	 * Takes the application context so the thread does not hold on to an activity; each call
	 * starts a new thread.
	 */
	public static void requestWeather(Context context) {
		new Thread(new WeatherTask(context.getApplicationContext())).start();
	}

	@Override
	public void run() {
		String city = PrefsHelper.getString(context, "location_city", null);
		if (TextUtils.isEmpty(city)) return;
		try {
			String base = System.getProperty("weather.server", "http://localhost:8090");
			URL url = new URL(base + "/weather?city=" + URLEncoder.encode(city, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) return;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			in.close();
			// Parsing first means only a well-formed JSON object is stored, and it is written back
			// through toString.
			JSONObject detail = new JSONObject(out.toString("UTF-8"));
			PrefsHelper.putString(context, "weather_detail", detail.toString());
		} catch (Exception e) {
		}
	}
}
