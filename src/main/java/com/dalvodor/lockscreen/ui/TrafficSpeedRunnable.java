/*
 * Samples total network traffic every 2 seconds while the view is attached and the screen is on.
 * When traffic is flowing it shows the download and upload rates in the operator text, and when
 * both rates are zero it shows the normal status. The view's rxBytes and txBytes hold the previous
 * sample and are replaced on each run.
 */
package com.dalvodor.lockscreen.ui;

import android.net.TrafficStats;

import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.util.AppUtils;

class TrafficSpeedRunnable implements Runnable {
    final LockScreenView view;

    TrafficSpeedRunnable(LockScreenView lockScreenView) {
        this.view = lockScreenView;
    }

    @Override
    public void run() {
        double download, upload;
        long now_rx = TrafficStats.getTotalRxBytes(), now_tx = TrafficStats.getTotalTxBytes();
        // bytes per second over the 2 s interval, in KB to one decimal
        download = Math.round((now_rx - view.rxBytes) / 2d / 1024d * 10d) / 10d;
        // Upload uses the same rounding: 30720 bytes over 2 s is 15360 bytes per second, shown as
        // 15.0 KB/s.
        upload = Math.round((now_tx - view.txBytes) / 2d / 1024d * 10d) / 10d;
        // Both rates round to zero when each is under 0.05 KB/s, and then the regular status is
        // shown instead of a rate.
        if (download == 0 && upload == 0) {
            view.showStatus();
        } else {
            String flowStr;
            // Chinese gets a compact form with down and up arrows, and other languages use the
            // flow_receive and flow_send strings.
            if (SystemUtils.isChineseLanguage(view.context)) {
                flowStr = " " + download + "\u2193" + " " + upload
                        + "\u2191" + " KB/s";
            } else {
                flowStr = view.getResources().getString(R.string.flow_receive)
                        + download + "KB/s"
                        + view.getResources()
                        .getString(R.string.flow_send)
                        + upload + "KB/s";
            }
            view.hideStatus();
            view.operatorText.setText(view.getResources().getString(
                    R.string.flow_monitoring)
                    + flowStr);
        }
        view.rxBytes = now_rx;
        view.txBytes = now_tx;
        // Once the view is detached or the screen is off, the runnable stops reposting itself, so
        // resuming needs a new post.
        if (!view.detached && AppUtils.isScreenOn(view.context)) {
            view.handler.postDelayed(this, 2000);
        }
    }
}
