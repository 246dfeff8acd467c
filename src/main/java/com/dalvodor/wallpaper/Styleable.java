package com.dalvodor.wallpaper;

import com.dalvodor.wallpaper.sb.R;

/**
 * Attribute arrays for obtainStyledAttributes, in ascending id order (aapt numbers attrs in the
 * order res/values/setting_row.xml declares them).
 */
public class Styleable {

	/** 0 = icon, 1 = text, 2 = clickable. */
	public static final int[] SettingRow = {R.attr.rowIcon, R.attr.rowText, R.attr.rowClickable};
}
