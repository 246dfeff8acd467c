/*
 * Dialog asking the user to grant notification access. Confirm opens the system
 * notification-listener settings through NotificationSettingsClickListener, and cancel only closes
 * the dialog. showAppLabelMessage puts this app's label into the formatted message.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.sb.R;

public class NotificationAccessDialog extends AlertDialogHelper {

    public NotificationAccessDialog(Context context) {
        super(context, R.style.DialogTransparent, R.string.notification_access_title);
        this.context = context;
        setPositiveButton(R.string.confirm, new NotificationSettingsClickListener(this));
        setNegativeButton(R.string.cancel, null);
    }

    public void showAppLabelMessage() {
        String appLabel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo i = context.getApplicationInfo();
            // If the label lookup throws, the message is still shown with an empty label.
            appLabel = pm.getApplicationLabel(i).toString();
        } catch (Exception e) {
        }
        showMessage(context.getResources().getString(R.string.notification_access_content, new Object[] {
            appLabel
        }));
    }

    /**
     * Kept for the label lookup and for the click listener, which starts the settings screen from
     * it.
     */
    Context context;
}
