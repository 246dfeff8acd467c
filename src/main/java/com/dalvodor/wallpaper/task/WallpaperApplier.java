package com.dalvodor.wallpaper.task;

import android.content.Context;

import com.dalvodor.wallpaper.database.WallpaperDatabase;

/**
 * Records that the wallpaper with this server id became the desktop wallpaper: its use count in
 * the wallpapers table goes up by one. A null id changes nothing.
 */
public class WallpaperApplier {

	public static void apply(Context context, String serverId, boolean notify) {
		if (serverId != null) {
			WallpaperDatabase.getInstance(context).getWritableDb()
					.execSQL("UPDATE wallpapers SET used = used + 1 WHERE sid = ?", new Object[]{serverId});
		}
	}
}
