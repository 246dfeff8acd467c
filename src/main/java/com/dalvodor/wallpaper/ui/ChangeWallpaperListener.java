/*
 * Saves the auto-change toggle as the "change_wallpaper" preference. Turning it on schedules an
 * update and shows the Wi-Fi-only switch, and turning it off hides that switch.
 */
package com.dalvodor.wallpaper.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.service.UpdateService;

class ChangeWallpaperListener implements CompoundButton.OnCheckedChangeListener {
	final WallpaperStore store;
	
	ChangeWallpaperListener(WallpaperStore store) {
		this.store = store;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsHelper.putBoolean(store, "change_wallpaper", isChecked);
        if (isChecked) {
        	UpdateService.scheduleUpdate(store);
	    	store.wifiOnlySwitch.setVisibility(View.VISIBLE);
        } else
        	store.wifiOnlySwitch.setVisibility(View.GONE);
	}
}
