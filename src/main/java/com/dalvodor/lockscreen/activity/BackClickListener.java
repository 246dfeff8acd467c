/*
 * Click listener that routes a tap on a back control in the lock settings screen to the activity's
 * own back handling.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    BackClickListener(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
