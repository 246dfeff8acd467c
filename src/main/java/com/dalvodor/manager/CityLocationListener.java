package com.dalvodor.manager;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dalvodor.manager.weather.WeatherTask;
import com.dalvodor.wallpaper.media.PrefsHelper;

class CityLocationListener implements BDLocationListener {

	final MyApplication application;

	CityLocationListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			String city = location.getCity();
			if (!TextUtils.isEmpty(city)) {
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
				PrefsHelper.putString(application.getApplicationContext(), "location_city", city);
				WeatherTask.requestWeather(application.getApplicationContext());
				
			}
			if (application.locationClient != null && application.locationClient.isStarted()) {
				application.locationClient.stop();
			}
		}
	}
}
