/*
 * Runs one wallpaper-update check per start. scheduleAlarm sets a single one-shot alarm that
 * restarts the service, keeping whichever pending time is sooner. onStartCommand either starts a
 * RecommendCheckTask or, when downloading is not allowed, registers a ConnectivityReceiver that
 * tries again on network changes. The task reports back through updateTask, retryCount,
 * finishUpdate and registerConnectivityReceiver. finishUpdate schedules the next regular check and
 * stops the service, and onDestroy drops the receiver.
 */
package com.dalvodor.wallpaper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dalvodor.wallpaper.task.BaseUpdateTask;
import com.dalvodor.wallpaper.task.FallbackUpdateTask;
import com.dalvodor.wallpaper.util.AppLog;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;

public class UpdateService extends Service {

    /**
     * Non-null only while registered, which keeps register and unregister from running twice.
     */
    private BroadcastReceiver receiver;
    BaseUpdateTask updateTask;
    int retryCount;

    public static void scheduleUpdate(Context context) {
        // The interval is in seconds, with a default of 60 * 60 * 2 = 7200, that is two hours.
        int interval = PrefsHelper.getInt(context, "update_interval", 60 * 60 * 2);
        AppLog.log("UpdateService", "interval=" + interval);
        scheduleAlarm(context, interval);
    }

    public static void scheduleAlarm(Context context, int interval) {
        if (!PrefsHelper.getBoolean(context, "change_wallpaper", false)) {
            AppLog.log("UpdateService", "Change wallpaper disabled");
            return;
        }
        long scheduledAt = PrefsHelper.getLong(context, "scheduled_at", 0);
        long curr = System.currentTimeMillis();
        // For example, with interval 7200, next is now plus 7,200,000 ms. A stored scheduledAt of
        // now plus 60,000 ms is still in the future and earlier, so that time is kept instead.
        long next = curr + 1000 * interval;
        // keep an already pending schedule if it fires sooner
        if (scheduledAt > curr && (scheduledAt < next)) {
            next = scheduledAt;
        }

        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction("ACTION_CHECK");
        // The same explicit intent and request code 0 give back the same PendingIntent on every
        // call, so set below replaces any earlier alarm rather than stacking alarms.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                ALARM_SERVICE);

        // An RTC alarm does not wake the device, so a check due while asleep runs once the device
        // next wakes.
        alarmManager.set(AlarmManager.RTC, next, pendingIntent);

        // Storing the chosen time lets the next call compare against it and keep a sooner pending
        // schedule.
        PrefsHelper.putLong(context, "scheduled_at", next);

        AppLog.log("UpdateService", "Schedule update at:" + DateFormat.format("kk:mm:ss", next));
    }

    final boolean isDownloadAllowed() {
        // Two conditions apply. With wifi_download on, which is the default, Wi-Fi is required.
        // Otherwise any available network is enough.
        if (PrefsHelper.getBoolean(this, "wifi_download", true)
                && !AppUtils.isWifiConnected(this)) {
            return false;
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            return false;
        }
        return true;
    }

    final void checkRecommendation() {
        // Only one task runs at a time. Repeated connectivity broadcasts or start commands are
        // ignored until handleResult clears the slot.
        if (updateTask == null) {
            updateTask = new RecommendCheckTask(this, this, "recommend");
            if (TextUtils.isEmpty(PrefsHelper.getString(this, "device_id", null))) {
                // Without a stored device_id, the recommend task is handed to a
                // FallbackUpdateTask, and that wrapper is what gets executed.
                updateTask = new FallbackUpdateTask(this, updateTask);
            }
            updateTask.execute();
        }
    }

    final void finishUpdate() {
        // Scheduling comes before stopSelf, so the next check is set even though this service
        // instance ends.
        scheduleUpdate(this);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.log("UpdateService", "onDestroy");
        unregisterConnectivityReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log("UpdateService", "onStartCommand:" + intent);

        if (!PrefsHelper.getBoolean(this, "change_wallpaper", false)) {
            AppLog.log("UpdateService", "Change wallpaper disabled");
            stopSelf();
            return START_NOT_STICKY;
        }

        if (!isDownloadAllowed()) {
            registerConnectivityReceiver();
        } else {
            checkRecommendation();
        }
        // START_STICKY lets the system recreate the service if it is killed while a check or a
        // connectivity wait is pending.
        return START_STICKY;
    }

    final void registerConnectivityReceiver() {
        // Only one receiver is registered. It stays active until onDestroy, so every later
        // connectivity change can trigger another check.
        if (receiver == null) {
            receiver = new ConnectivityReceiver(this);
            registerReceiver(receiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterConnectivityReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

}
