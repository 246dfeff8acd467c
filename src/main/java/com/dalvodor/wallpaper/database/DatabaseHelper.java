/*
 * Opens the on-device SQLite database named wallpaper at schema version 8 and owns its single
 * wallpapers table; any version change, up or down, drops the table and recreates it empty.
 */
package com.dalvodor.wallpaper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    final WallpaperDatabase owner;

    public DatabaseHelper(WallpaperDatabase owner, Context ctx) {
        super(ctx, "wallpaper", null, 8);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sid is UNIQUE, so inserting a second row with an existing sid fails.
        db.execSQL("CREATE TABLE wallpapers (_id INTEGER primary key,sid TEXT UNIQUE,url TEXT,gid TEXT,used INTEGER,sort INTEGER, thumbnail TEXT,category INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE wallpapers;");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE wallpapers;");
        onCreate(db);
    }
}
