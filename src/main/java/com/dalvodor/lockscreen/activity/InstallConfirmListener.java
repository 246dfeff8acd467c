/*
 * Positive-button handler for InstallAppDialog that forwards the click to its onInstallConfirmed
 * step, ignoring which button fired.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener {
    final InstallAppDialog dialog;

    InstallConfirmListener(InstallAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.onInstallConfirmed();
    }
}
