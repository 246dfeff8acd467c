/*
 * Updates the lock screen's status icons from system broadcasts. A battery change sets the
 * percentage text, the battery image and its level, and the charging icon. A wifi state change
 * shows the wifi icon at a signal level or hides it. Other actions are ignored.
 */
package com.dalvodor.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;

import com.dalvodor.wallpaper.sb.R;

class StatusBroadcastReceiver extends BroadcastReceiver {
    final LockScreenView view;

    StatusBroadcastReceiver(LockScreenView lockScreenView) {
        super();
        this.view = lockScreenView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // The charging icon is hidden first and shown again only for the charging status, so
            // it stays hidden for full and unknown statuses.
            view.chargingImage.setVisibility(View.INVISIBLE);
            switch (status) {
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                case BatteryManager.BATTERY_STATUS_CHARGING:
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    // Missing extras default to a level of 50 on a scale of 100.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    if (scale != 100) {
                        // The level becomes a percentage by integer division: level 150 on scale
                        // 200 gives 100 * 150 / 200 = 75.
                        level = 100 * level / scale;
                    }
                    // Out-of-range results are pinned: a negative level becomes 1, and anything
                    // over 100 becomes 100.
                    if (level < 0)
                        level = 1;
                    if (level > 100)
                        level = 100;
                    view.batteryPercent.setText(level + "%");
                    view.batteryImage.setImageResource(R.drawable.battery_level);
                    // The 0..100 percentage is set as the drawable level of the battery_level
                    // image.
                    view.batteryImage.setImageLevel(level);
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        view.chargingImage.setVisibility(View.VISIBLE);
                    }
                    break;
                // A full battery switches to a separate drawable without setting an image level;
                // an unknown status leaves the text and image as they were.
                case BatteryManager.BATTERY_STATUS_FULL:
                    view.batteryPercent.setText("100%");
                    view.batteryImage.setImageResource(R.drawable.battery_whitefull);
                    break;
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing state extra counts as disabling, which hides the icon.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING)) {
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                case WifiManager.WIFI_STATE_UNKNOWN:
                    view.wifiLevel.setVisibility(View.GONE);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_ENABLED:
                    WifiManager wifiMgr = (WifiManager) view.context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    int rssi = wifiInfo.getRssi();
                    // The RSSI is mapped into 100 buckets, 0 to 99, which become the wifi image
                    // level.
                    int level = WifiManager.calculateSignalLevel(rssi, 100);
                    view.wifiLevel.setImageLevel(level);
                    view.wifiLevel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
