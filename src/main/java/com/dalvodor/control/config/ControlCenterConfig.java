package com.dalvodor.control.config;

import android.content.Context;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * The control center's own settings: whether the MIUI pop-up permission guide is still needed,
 * and the floating button's corner (0 top left, 1 top right, 2 bottom left, 3 bottom right).
 */
public class ControlCenterConfig {

	public static boolean needsPopupGuide(Context context) {
		return PrefsHelper.getBoolean(context, "popup_guide_needed", true);
	}

	public static void setPopupGuideNeeded(Context context, boolean needed) {
		PrefsHelper.putBoolean(context, "popup_guide_needed", needed);
	}

	public static int getFloatMode(Context context) {
		return PrefsHelper.getInt(context, "float_mode", 3);
	}

	public static void setFloatMode(Context context, int mode) {
		PrefsHelper.putInt(context, "float_mode", mode);
	}
}
