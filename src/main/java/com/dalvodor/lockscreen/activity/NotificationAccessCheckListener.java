/*
 * When the watched switch is checked while this app lacks notification access, the activity's
 * autoLockSwitch is unchecked again and the access setup dialog opens; unchecking does nothing.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

class NotificationAccessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LockSettingsActivity activity;

    NotificationAccessCheckListener(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !PersonalitySettingsActivity.isNotificationListenerEnabled(activity)) {
            activity.autoLockSwitch.setChecked(false);
            PersonalitySettingsActivity.launchSetupHelper(activity);
        }
    }
}
