/*
 * Back button handler for the personality settings screen; a click acts like the system back key.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class PersonalityBackClickListener implements View.OnClickListener {

    PersonalityBackClickListener(PersonalitySettingsActivity activity) {
        super();
        this.activity = activity;
    }

    final PersonalitySettingsActivity activity;

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
