package com.dalvodor.wallpaper.util;

import android.util.Log;

/**
 * Debug log of the background services.
 */
public class AppLog {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
