/*
 * Hosts the live wallpaper. On creation it schedules the next wallpaper update, starts
 * AlwaysService and sets an alarm that starts that service again every minute. Each created engine
 * draws the bitmap held in wallpaperBitmap, which the engine and its image-load listener share. A
 * static reference to the running instance lets the static recycleWallpaper free that bitmap from
 * outside and force a redraw.
 */
package com.dalvodor.wallpaper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.dalvodor.manager.service.AlwaysService;
import com.umeng.analytics.MobclickAgent;

public class LiveWallpaperService extends WallpaperService {

    private WallpaperEngine engine;

    /**
     * Set in onCreate and cleared in onDestroy, so recycleWallpaper does nothing while no service
     * is running.
     */
    private static LiveWallpaperService instance;

    Bitmap wallpaperBitmap;

    public static void recycleWallpaper() {
        if (instance != null) {
            if (instance.wallpaperBitmap != null && !instance.wallpaperBitmap.isRecycled()) {
                instance.wallpaperBitmap.recycle();
                // With the field null, the redraw below makes the engine load the bitmap again
                // from file, thumbnail or default asset.
                instance.wallpaperBitmap = null;
                instance.engine.drawFrame();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        UpdateService.scheduleUpdate(this);

        AlwaysService.start(this);

        MobclickAgent.onEvent(this, "live_service");

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, AlwaysService.class);
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Wakes the device one minute from now and then every minute. The same intent and request
        // code give back the same PendingIntent, so a later onCreate replaces this alarm instead
        // of adding a second one.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60, 1000 * 60, pi);
    }

    @Override
    public Engine onCreateEngine() {
        engine = new WallpaperEngine(this);
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
