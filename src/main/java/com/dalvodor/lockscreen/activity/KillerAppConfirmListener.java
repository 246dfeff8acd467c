/*
 * Confirm handler for KillerAppDialog. It marks the prompt as run, stores a timestamp one day
 * ahead, then launches the package given at construction.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

import com.dalvodor.manager.activity.NoisyActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;

class KillerAppConfirmListener implements DialogInterface.OnClickListener {
    final KillerAppDialog parent;
    final PasswordSettingsActivity activity;
    final String packageName;

    KillerAppConfirmListener(KillerAppDialog dialog, PasswordSettingsActivity activity, String packageName) {
        this.parent = dialog;
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsHelper.putBoolean(parent.context, "run_killer_app", true);
        // 86400000 ms is 24 hours, so safe_app_start_time lands one day after the click.
        PrefsHelper.putLong(parent.context, "safe_app_start_time", System.currentTimeMillis() + 86400000L);
        NoisyActivity.launchApp(parent.context, packageName);
    }
}
