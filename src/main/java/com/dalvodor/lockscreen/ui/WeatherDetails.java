/*
 * Shows a weather panel: the city, an optional air-quality reading with a colored badge, and four
 * daily forecast cells. updateWeather fills all of these from one JSON object and reports whether
 * it got through. The views it writes to are found in onFinishInflate, so it can only run after
 * inflation. Each forecast cell gets a weekday or 今天 label, a low/high temperature, and an icon
 * picked by keywords in the condition text.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDetails extends FrameLayout {

	private Context context;
	
	/**
	 * 市区名
	 */
	private TextView cityView;
	
	/**
	 * 空气质量布局
	 */
	private View airQualityLayout;
	
	/**
	 * 空气质量
	 */
	private TextView airQualityTextView;
	
	/**
	 * 空气质量颜色块
	 */
	private TextView airQualityColorView;
	
	/**
	 * 天气预告项
	 */
	private View[] forecastViews;
	
	/**
	 * 质量值对应的图标、文字
	 */
	private static int[][] airQualityIcons = {
		{R.drawable.l_weather_air_quality_1, R.string.weather_air_quality_0_50_no_trans},
		{R.drawable.l_weather_air_quality_2, R.string.weather_air_quality_51_100_no_trans},
		{R.drawable.l_weather_air_quality_3, R.string.weather_air_quality_101_150_no_trans},
		{R.drawable.l_weather_air_quality_4, R.string.weather_air_quality_151_200_no_trans},
		{R.drawable.l_weather_air_quality_5, R.string.weather_air_quality_201_300_no_trans},
		{R.drawable.l_weather_air_quality_6, R.string.weather_air_quality_301_500_no_trans},
		{R.drawable.l_weather_air_quality_7, R.string.weather_air_quality_500_xxx_no_trans},
	};
	
	/**
	 * Used when inflating from XML. The child views are not available until onFinishInflate.
	 */
	public WeatherDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Treats the cell as today when its week field equals today's localized weekday name. A
	 * missing key throws JSONException to the caller, which then skips only this cell.
	 */
	private void bindForecastItem(View view, JSONObject item) throws JSONException {
		TextView dateView = (TextView)view.findViewById(R.id.weather_detail_date);
		ImageView iconView = (ImageView)view.findViewById(R.id.weather_datail_icon);
		TextView tempView = (TextView)view.findViewById(R.id.weather_datail_temp);
		String dateFormat = DateUtils.formatDateTime(context, Calendar.getInstance().getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
		String week = item.getString("week");
		boolean isCurDay = false;
		if(week.equals(dateFormat)) {
			dateView.setText("今天");
			isCurDay = true;
		} else {
			dateView.setText(week);
		}
		tempView.setText(item.getString("low")+"/"+item.getString("high"));
		// Only today's cell can use the night condition, and only when isNight is true. Every
		// other day uses the day condition.
		boolean isDay = isCurDay && LockScreenPage2.isNight(context) ? false : true;
		String condition = isDay ? item.getString("day") : item.getString("night");
		// The order matters because these are substring checks: 大雨 is tested before the plain 雨 so
		// heavy rain does not get the light-rain icon. A condition that matches nothing gets the
		// sunny icon.
		if(condition.contains("大雪")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_heavysnow_small_icon));
		} else if(condition.contains("中雪")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_moderatesnow_small_icon));
		} else if(condition.contains("小雪")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_lightsnow_small_icon));
		} else if(condition.contains("大雨")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_heavyrain_small_icon));
		} else if(condition.contains("冻雨")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_freezingrain_small_icon));
		} else if(condition.contains("中雨")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_moderaterain_small_icon));
		} else if(condition.contains("雨")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_lightrain_small_icon));
		} else if(condition.contains("云") || condition.contains("阴")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_cloudy_small_icon));
		} else if(condition.contains("雾")) {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_fog_small_icon));
		} else {
			iconView.setImageDrawable(getResources().getDrawable(R.drawable.l_lockscreen_sunny_small_icon));
		}
	}
	
	/**
	 * A VISIBLE panel schedules its show step 100 ms later and logs a show_weather event. A GONE
	 * panel posts its hide step at once. INVISIBLE does nothing.
	 */
	public void refreshVisibility() {
		if(getVisibility() == View.VISIBLE) {
			postDelayed(new DelayedShowRunnable(this), 100);
			MobclickAgent.onEvent(context, "show_weather");
		} else if(getVisibility() == View.GONE) {
			post(new DelayedHideRunnable(this));
		}
	}
	
	public boolean updateWeather(JSONObject detail) {
		if(detail != null) {
			try {
				cityView.setText(detail.getString("city"));
				// optString gives an empty string when aqi is missing, and then the whole
				// air-quality row is hidden.
				String aqiStr = detail.optString("aqi");
				if(!TextUtils.isEmpty(aqiStr)) {
					// A non-numeric aqi throws here and the update returns false, with the city
					// already set.
					int aqi = Integer.parseInt(aqiStr);
					airQualityTextView.setText(getResources().getString(R.string.weather_air_quality_no_trans, aqi));
					// The thresholds pick a row of airQualityIcons. For example, aqi 120 falls in
					// 101–150 and picks row 2, and 650 picks row 6.
					int aqiIconIndex = 2;
					if(aqi <= 50) {
						aqiIconIndex = 0;
					} else if(aqi <= 100) {
						aqiIconIndex = 1;
					} else if(aqi <= 150) { 
						aqiIconIndex = 2;
					} else if(aqi <= 200) {
						aqiIconIndex = 3;
					} else if(aqi <= 300) {
						aqiIconIndex = 4;
					} else if(aqi <= 500) {
						aqiIconIndex = 5;
					} else {
						aqiIconIndex = 6;
					}
					airQualityColorView.setBackgroundResource(airQualityIcons[aqiIconIndex][0]);
					airQualityColorView.setText(airQualityIcons[aqiIconIndex][1]);
					airQualityLayout.setVisibility(View.VISIBLE);
				} else {
					airQualityLayout.setVisibility(View.GONE);
				}
				// A missing forecast array also makes the whole update fail.
				JSONArray array = detail.getJSONArray("forecast");
				int len = array.length();
				int offset = 0;
				// When the feed has more days than cells, the last four are shown by default. If
				// today is found early enough to have four days from it, the shown days start at
				// today. Example: with 7 days and today at index 1 the offset is 1 (days 1–4);
				// with today at index 5 it stays 3 (days 3–6).
				if(len > forecastViews.length) {
					offset = len - forecastViews.length;
					String dateFormat = DateUtils.formatDateTime(context, Calendar.getInstance().getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
					for(int i=0; i<len; i++) {
						JSONObject item = array.getJSONObject(i);
						String week = item.getString("week");
						if(week.equals(dateFormat)) {
							if(len - i >= forecastViews.length) {
								offset = i;
							}
							break;
						}
					}
				}
				// A cell past the end of the feed, or whose item fails to parse, is skipped and
				// keeps its earlier content.
				for(int i=0; i<forecastViews.length; i++) {
					try {
						JSONObject item = array.getJSONObject(i+offset);
						bindForecastItem(forecastViews[i], item);
					} catch(Exception e) {
						continue;
					}
				}
				return true;
			} catch(Exception e) {
			}
		}
		return false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cityView = (TextView)findViewById(R.id.city);
		airQualityLayout = findViewById(R.id.air_quality_layout);
		airQualityTextView = (TextView)findViewById(R.id.air_quality_txt);
		airQualityColorView = (TextView)findViewById(R.id.air_quality_color);
		// There are four forecast cells. updateWeather sizes the shown days from this array's
		// length.
		forecastViews = new View[4];
		forecastViews[0] = findViewById(R.id.forecast_1);
		forecastViews[1] = findViewById(R.id.forecast_2);
		forecastViews[2] = findViewById(R.id.forecast_3);
		forecastViews[3] = findViewById(R.id.forecast_4);
		setOnClickListener(new WeatherClickListener(this));
	}

}
