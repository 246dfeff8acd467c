/*
 * Back button handler for the finger settings screen; a click acts like the system back key.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class FingerBackClickListener implements View.OnClickListener {

    FingerBackClickListener(FingerSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    final FingerSettingsActivity activity;

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
