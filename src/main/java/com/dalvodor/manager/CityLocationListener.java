package com.dalvodor.manager;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.d_2;
import com.dalvodor.manager.weather.WeatherTask;
import com.dalvodor.wallpaper.media.PrefsHelper;

class CityLocationListener implements d_2 {

	final MyApplication application;

	CityLocationListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void a(BDLocation location) {
		if (location != null) {
			String city = location.j();
			if (!TextUtils.isEmpty(city)) {
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
				PrefsHelper.putString(application.getApplicationContext(), "location_city", city);
				WeatherTask.requestWeather(application.getApplicationContext());
				
			}
			if (application.locationClient != null && application.locationClient.b()) {
				application.locationClient.d();
			}
		}
	}
}
