package com.dalvodor.manager.utils;

import android.content.Context;

import com.dalvodor.manager.util.SystemUtils;

/**
 * App-wide choices that depend on the user's locale.
 */
public class ManagerUtils {

	/** The in-app share sheet offers Chinese social apps, so it is used for Chinese users only. */
	public static boolean useInAppShare(Context context) {
		return SystemUtils.isChineseLanguage(context);
	}
}
