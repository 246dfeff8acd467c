/*
 * Wraps the wallpapers table behind one lazily created shared instance. It exposes the lowest or
 * highest sort value and the sid at either end of a category, a sort-ordered row query, deletion
 * of all rows and the writable database. Single-value lookups fetch at most one row through
 * queryFirst and read one column through getIntValue or getStringValue, which close the cursor.
 */
package com.dalvodor.wallpaper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WallpaperDatabase {
    private static WallpaperDatabase instance;
    private DatabaseHelper helper;

    private WallpaperDatabase(Context context) {
        // Only the application context is passed on, so the helper does not keep a shorter-lived
        // context alive.
        this.helper = new DatabaseHelper(this, context.getApplicationContext());
    }

    /**
     * Returns 0 when the cursor is null or has no rows, so an empty category reads the same as a
     * stored 0; any given cursor is closed before returning.
     */
    private int getIntValue(Cursor cursor, String columnName) {
        int result = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    private Cursor queryFirst(String[] columns, String selection, String sortOrder) {
        return this.helper.getReadableDatabase().query("wallpapers", columns, selection, null, null, null, sortOrder, "1");
    }

    public static WallpaperDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperDatabase(context);
        }
        return instance;
    }

    private String getStringValue(Cursor cursor, String columnName) {
        String result = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public int getMinSort(int category) {
        return getIntValue(queryFirst(new String[]{"sort"}, "category=" + category, "sort ASC"), "sort");
    }

    /**
     * The caller owns the returned cursor and must close it; rows come ordered by sort ascending.
     */
    public Cursor queryWhere(String where, String[] args) {
        return this.helper.getReadableDatabase().query("wallpapers", null, where, args, null, null, "sort ASC");
    }

    public SQLiteDatabase getWritableDb() {
        return this.helper.getWritableDatabase();
    }

    public int getMaxSort(int category) {
        return getIntValue(queryFirst(new String[]{"sort"}, "category=" + category, "sort DESC"), "sort");
    }

    public void clearAll() {
        this.helper.getWritableDatabase().delete("wallpapers", null, null);
    }

    public String getFirstSid(int category) {
        return getStringValue(queryFirst(new String[]{"sid"}, "category=" + category, "sort ASC"), "sid");
    }

    public String getLastSid(int category) {
        return getStringValue(queryFirst(new String[]{"sid"}, "category=" + category, "sort DESC"), "sid");
    }
}
