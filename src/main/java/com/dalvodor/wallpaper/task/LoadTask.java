package com.dalvodor.wallpaper.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvodor.wallpaper.database.WallpaperDatabase;
import com.dalvodor.wallpaper.media.Wallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Loads one page of a category from the server's list into the wallpapers table. Mode 1 asks for
 * wallpapers older than the last stored one and sorts them after it; modes 0 and 2 (refresh) ask
 * for newer ones than the first stored and sort them before it. Known sids are skipped, and a page
 * that adds no row is EMPTY.
 */
public class LoadTask extends BaseUpdateTask {

	private final int mode;
	private final int category;

	public LoadTask(Context context, int mode, int category) {
		super(context, "list");
		this.mode = mode;
		this.category = category;
	}

	public LoadTask start() {
		execute();
		return this;
	}

	@Override
	protected String getPath() {
		WallpaperDatabase db = WallpaperDatabase.getInstance(context);
		String sid = mode == 1 ? db.getLastSid(category) : db.getFirstSid(category);
		String path = super.getPath() + "?category=" + category;
		if (sid != null) {
			path += (mode == 1 ? "&before=" : "&since=") + URLEncoder.encode(sid);
		}
		return path;
	}

	@Override
	protected LoadResult parseResponse(JSONObject json) throws JSONException {
		JSONArray items = json.getJSONArray("wallpapers");
		WallpaperDatabase db = WallpaperDatabase.getInstance(context);
		int sort = mode == 1 ? db.getMaxSort(category) + 1 : db.getMinSort(category) - items.length();
		int added = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			Wallpaper wallpaper = new Wallpaper(item);
			ContentValues values = new ContentValues();
			values.put("sid", wallpaper.getServerId());
			values.put("url", wallpaper.getFullUrl());
			values.put("thumbnail", wallpaper.getThumbnailUrl());
			values.put("gid", item.getString("gid"));
			values.put("used", item.optInt("used"));
			values.put("sort", sort + i);
			values.put("category", category);
			if (db.getWritableDb().insertWithOnConflict("wallpapers", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
				added++;
			}
		}
		return added > 0 ? LoadResult.SUCCESS : LoadResult.EMPTY;
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((LoadResult) result);
	}

	protected void onPostExecute(LoadResult result) {
	}
}
