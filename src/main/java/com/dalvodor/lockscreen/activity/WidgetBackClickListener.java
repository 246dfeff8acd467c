/*
 * Back button handler for the widget picker; a click acts like the system back key.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class WidgetBackClickListener implements View.OnClickListener {

    WidgetBackClickListener(WidgetPickActivity activity) {
        super();
        this.activity = activity;
    }

    final WidgetPickActivity activity;

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
