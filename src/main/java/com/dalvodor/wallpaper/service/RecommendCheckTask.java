/*
 * Decides what to do with a server recommendation once the JSON response arrives. If neither a
 * desktop nor a lock-screen wallpaper URL is stored, it turns automatic changes off. A
 * recommendation that is already in use counts as done. One whose file is already on disk is
 * applied at once. Otherwise, when download conditions allow, the image is fetched synchronously
 * into the disk cache and applied. handleResult then turns the outcome into finishing, waiting for
 * connectivity or retrying through UpdateService, whose updateTask slot and retryCount it shares.
 */
package com.dalvodor.wallpaper.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalvodor.wallpaper.task.BaseUpdateTask;
import com.dalvodor.wallpaper.task.LoadResult;
import com.dalvodor.wallpaper.util.AppLog;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendCheckTask extends BaseUpdateTask {

    final UpdateService service;

    RecommendCheckTask(UpdateService service, Context context, String path) {
        super(context, path);
        this.service = service;
    }

    @Override
    protected LoadResult parseResponse(JSONObject json)
            throws JSONException {
        LoadResult result;
        String desktopUrl = PrefsHelper.getString(context,
                "desktop_wallpaper_url", null);
        String lockscreenUrl = PrefsHelper.getString(context,
                "lockscreen_wallpaper_url", null);

        // With nothing set, clearing change_wallpaper makes later scheduleAlarm and onStartCommand
        // calls stop at once. Returning SUCCESS ends this run normally.
        if (TextUtils.isEmpty(desktopUrl) && TextUtils.isEmpty(lockscreenUrl)) {
            PrefsHelper.putBoolean(context, "change_wallpaper", false);
            AppLog.log("UpdateService", "No wallpaper is set");
            return LoadResult.SUCCESS;
        }
        JSONObject wp = json.optJSONObject("wallpaper");

        // EMPTY is not SUCCESS, so handleResult treats a response without a wallpaper object like
        // a failure and may retry.
        if (wp == null) {
            AppLog.log("UpdateService", "Failed to get recommend:" + json.toString());
            return LoadResult.EMPTY;
        }

        Wallpaper wallpaper = new Wallpaper(wp);
        // A null stored URL never equals the full URL, so the comparison with an unset slot just
        // falls through.
        if (wallpaper.getFullUrl().equals(desktopUrl)) {
            AppLog.log("UpdateService", "Recommendation already in use");
            result = LoadResult.SUCCESS;
        } else if (wallpaper.getFullUrl().equals(lockscreenUrl)) {
            AppLog.log("UpdateService", "Recommendation already in use");
            result = LoadResult.SUCCESS;
        } else if (!TextUtils.isEmpty(desktopUrl)
                && AppUtils.getWallpaperFile(context, wallpaper.getFullUrl()) != null) {
            // Reached when a desktop wallpaper is set and a local wallpaper file is found for this
            // URL, so nothing needs downloading.
            AppUtils.applyWallpaper(context, wallpaper, false);
            result = LoadResult.SUCCESS;
        } else if (PrefsHelper.getBoolean(service, "enable_lockscreen", false)
                && !TextUtils.isEmpty(lockscreenUrl)
                && AppUtils.getLockscreenFile(context, wallpaper.getFullUrl()) != null) {
            // The lock-screen slot is used only when the enable_lockscreen preference is on, a
            // lock-screen URL is stored and a local lock-screen file exists.
            AppUtils.applyLockscreenWallpaper(context, wallpaper, false, false);
            result = LoadResult.SUCCESS;
        } else if (!service.isDownloadAllowed()) {
            // FAILED here leads handleResult to register for connectivity changes instead of
            // counting a retry.
            result = LoadResult.FAILED;
        } else {
            // The image is cached on disk only and decoded without scaling. loadImageSync blocks
            // until the download ends and returns null on failure.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(wallpaper.getFullUrl(), options);
            if (bitmap == null) {
                AppLog.log("UpdateService", "download image file failed");
                result = LoadResult.FAILED;
            } else if (Math.random() < 0.5
                    && PrefsHelper.getBoolean(service, "enable_lockscreen", false)
                    && !TextUtils.isEmpty(lockscreenUrl)
                    && AppUtils.getLockscreenFile(context, wallpaper.getFullUrl()) != null) {
                // When both slots qualify, a fresh download goes to the lock screen about half the
                // time, because Math.random returns a value in [0, 1).
                AppUtils.applyLockscreenWallpaper(context, wallpaper, false, false);
                result = LoadResult.SUCCESS;
            } else {
                AppUtils.getWallpaperFile(context, wallpaper.getFullUrl());
                AppUtils.applyWallpaper(context, wallpaper, false);
                result = LoadResult.SUCCESS;
            }
        }
        return result;
    }

    /**
     * Three outcomes are possible. Success reschedules the regular update and stops the service. A
     * failure while downloads are disallowed waits for a connectivity broadcast. Any other failure
     * retries.
     */
    protected void handleResult(LoadResult result) {
        AppLog.log("UpdateService", "Task finished => " + result);
        // Clearing the slot first lets checkRecommendation start a new task from any of the paths
        // below.
        service.updateTask = null;
        if (result == LoadResult.SUCCESS) {
            service.finishUpdate();
        } else if (!service.isDownloadAllowed()) {
            service.registerConnectivityReceiver();
        } else {
            // The count is incremented before the test, so failures one and two schedule an alarm
            // and the third gives up with finishUpdate. The count is passed as scheduleAlarm's
            // interval in seconds.
            if (++service.retryCount < 3) {
                UpdateService.scheduleAlarm(context, service.retryCount);
            } else {
                service.finishUpdate();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((LoadResult)result);
    }

    @Override
    protected void onPreExecute() {
        AppLog.log("UpdateService", "start check update...");
    }
}
