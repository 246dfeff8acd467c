/*
 * Runs on each connectivity broadcast and, when the owning UpdateService reports that downloading
 * is allowed, asks it to start a recommendation check.
 */
package com.dalvodor.wallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final UpdateService service;

    ConnectivityReceiver(UpdateService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean allow = service.isDownloadAllowed();
        if (allow) {
            service.checkRecommendation();
        }
    }

}
