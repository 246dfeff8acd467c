/*
 * Tests the weather path from a location fix to the stored forecast and the lock screen's weather
 * page, against a local WeatherServer that holds one city's fixed entry. startServer passes the
 * server's port through the weather.server property, the first test sets location.city, and
 * stopServer clears both. The zh-rCN qualifier makes resources and weekday formatting Chinese, and
 * the expected texts depend on that. The fetch runs off the main thread, so the first test polls
 * the weather_detail preference before parsing it.
 */
package com.dalvodor.manager.weather;

import android.app.Application;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.activity.LockScreenActivityTest;
import com.dalvodor.manager.MyApplication;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import weather.WeatherServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherTaskTest {

	private WeatherServer server;

	@Before
	public void startServer() throws Exception {
		// One entry per city with fields split by a bar: the name, the air quality index, then
		// five days, each given as low, high and two weather words.
		server = new WeatherServer(Arrays.asList("北京|80|-3℃,5℃,晴,多云|-2℃,6℃,多云,阴|-4℃,3℃,小雪,小雪|-5℃,2℃,晴,晴|-3℃,4℃,阴,小雨"));
		System.setProperty("weather.server", "http://localhost:" + server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("weather.server");
		System.clearProperty("location.city");
	}

	@Test
	public void locationFixBringsTheCitysForecastToTheLockScreen() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		System.setProperty("location.city", "北京市");
		// Creating the always-on service is expected to request a location. Idling delivers the
		// fix, which stores the city and stops the location client.
		Robolectric.buildService(AlwaysService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		// The fix's city name is stored without its final character, which is the form the
		// server's entry uses.
		assertEquals("北京", PrefsHelper.getString(app, "location_city", null));
		assertFalse(app.locationClient.isStarted());
		// Polls up to 100 times at 50 ms, about 5 s in all, while the background fetch writes its
		// result.
		for (int i = 0; i < 100 && PrefsHelper.getString(app, "weather_detail", null) == null; i++) Thread.sleep(50);

		JSONObject detail = new JSONObject(PrefsHelper.getString(app, "weather_detail", null));
		assertEquals("北京", detail.getString("city"));
		assertEquals("80", detail.getString("aqi"));
		JSONArray forecast = detail.getJSONArray("forecast");
		assertEquals(5, forecast.length());
		long now = System.currentTimeMillis();
		// Day 0 is today and day 1 tomorrow, in the locale's weekday form, so the days are dated
		// from the device clock.
		assertEquals(DateUtils.formatDateTime(app, now, DateUtils.FORMAT_SHOW_WEEKDAY), forecast.getJSONObject(0).getString("week"));
		assertEquals(DateUtils.formatDateTime(app, now + DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_WEEKDAY), forecast.getJSONObject(1).getString("week"));
		assertEquals("小雪", forecast.getJSONObject(2).getString("night"));

		// Clears the shared statics so the lock screen starts fresh and reads the stored forecast.
		LockScreenActivityTest.resetStatics();
		View weather = Robolectric.setupActivity(LockScreenActivity.class).findViewById(R.id.page2_weather);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, weather.getVisibility());
		assertEquals("北京", text(weather, R.id.city));
		// The first card shows the "today" label in place of its stored weekday, while the second
		// card keeps the weekday stored for it.
		assertEquals("今天", text(weather.findViewById(R.id.forecast_1), R.id.weather_detail_date));
		assertEquals("-3℃/5℃", text(weather.findViewById(R.id.forecast_1), R.id.weather_datail_temp));
		assertEquals(forecast.getJSONObject(1).getString("week"), text(weather.findViewById(R.id.forecast_2), R.id.weather_detail_date));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void unknownCityOrNoNetworkLeavesNoForecast() {
		Application app = RuntimeEnvironment.getApplication();
		PrefsHelper.putString(app, "location_city", "火星");
		// run is called directly on the test thread. A city with no entry on the server must leave
		// weather_detail unset.
		new WeatherTask(app).run();
		assertNull(PrefsHelper.getString(app, "weather_detail", null));
		PrefsHelper.putString(app, "location_city", "北京");
		// With the server stopped the request fails, and again nothing is stored.
		server.stop();
		new WeatherTask(app).run();
		assertNull(PrefsHelper.getString(app, "weather_detail", null));
	}
}
