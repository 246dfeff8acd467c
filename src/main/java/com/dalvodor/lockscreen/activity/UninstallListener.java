/*
 * Negative-button handler for InstallAppDialog. Its click runs the same onInstallConfirmed step as
 * the positive button.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

class UninstallListener implements DialogInterface.OnClickListener {
    final InstallAppDialog dialog;

    UninstallListener(InstallAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.onInstallConfirmed();
    }
}
