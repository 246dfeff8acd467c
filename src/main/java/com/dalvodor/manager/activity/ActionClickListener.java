/*
 * Button handler for NoisyActivity's warning dialog. A click passes the stored url, package name
 * and name to NoisyActivity.scheduleInstall with the application context, then closes the dialog.
 */
package com.dalvodor.manager.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NoisyActivity activity;
    final String url;
    final String packageName;
    final String name;

    ActionClickListener(NoisyActivity noisyActivity, String url, String packageName, String name) {
        this.url = url;
        this.packageName = packageName;
        this.name = name;
        activity = noisyActivity;
    }

    @Override
    public void onClick(View view) {
        NoisyActivity.scheduleInstall(activity.getApplicationContext(), url, packageName, name);
        activity.warningDialog.dismiss();
    }
}
