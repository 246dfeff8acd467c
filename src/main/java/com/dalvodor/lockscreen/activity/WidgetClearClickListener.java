/*
 * Clears the lock-screen widget choice. It releases the saved widget id from the shared host,
 * stores an empty selection and leaves the picker.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;

class WidgetClearClickListener implements View.OnClickListener {

    WidgetClearClickListener(WidgetPickActivity activity) {
        super();
        this.activity = activity;
    }

    final WidgetPickActivity activity;

    @Override
    public void onClick(View v) {
        // -1 means no widget id is currently allocated
        if (activity.savedWidgetId != -1) {
            // The id is freed in the static widgetHost so the host stops holding it.
            WidgetPickActivity.widgetHost.deleteAppWidgetId(activity.savedWidgetId);
        }
        WidgetPickActivity.saveWidgetSelection(activity, "");
        activity.onBackPressed();
    }
}
