/*
 * Back button handler for the unlock function settings screen; a click acts like the system back
 * key.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class UnlockFuncBackClickListener implements View.OnClickListener {

    UnlockFuncBackClickListener(UnlockFuncSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    final UnlockFuncSettingsActivity activity;

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
