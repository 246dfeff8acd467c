/*
 * Writes the switch's checked state to the "wifi_download" preference on every toggle; nothing
 * else happens here.
 */
package com.dalvodor.wallpaper.ui;

import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;

class WifiDownloadListener implements CompoundButton.OnCheckedChangeListener {
	final WallpaperStore store;
	
	WifiDownloadListener(WallpaperStore store) {
		this.store = store;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsHelper.putBoolean(store, "wifi_download", isChecked);
	}
}
