/*
 * Sends a tap on the password settings screen's back control to that activity's onBackPressed, the
 * same as the system back key.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class PasswordBackClickListener implements View.OnClickListener {
    final PasswordSettingsActivity activity;

    PasswordBackClickListener(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
