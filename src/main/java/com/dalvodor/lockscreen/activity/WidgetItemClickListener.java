/*
 * Handles a tap in the widget list. A provider other than the selected one starts binding it,
 * while tapping the selected one just leaves the picker.
 */
package com.dalvodor.lockscreen.activity;

import android.view.View;
import android.widget.AdapterView;

class WidgetItemClickListener implements AdapterView.OnItemClickListener {

    WidgetItemClickListener(WidgetPickActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.selectedProviderIndex != position) {
            activity.startBindWidget(activity.providers.get(position));
        } else {
            activity.onBackPressed();
        }
    }

    final WidgetPickActivity activity;
}
