/*
 * Confirm handler of NotificationAccessDialog. It opens the notification-listener settings from
 * the dialog's context and ignores failures, such as no activity handling that intent.
 */
package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NotificationSettingsClickListener implements DialogInterface.OnClickListener {

    NotificationSettingsClickListener(NotificationAccessDialog notificationAccessDialog) {
        this.owner = notificationAccessDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            owner.context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception exception) {
        }
    }

    final NotificationAccessDialog owner;
}
