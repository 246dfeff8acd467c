package com.dalvodor.lockscreen.activity;

import android.view.DragEvent;
import android.view.View;

/**
 * Drop target on the hidden-app grid. It hides the app named by the drag's clip label.
 */
class AppPickerDropListener implements View.OnDragListener {

    AppPickerDropListener(AppPickerInitRunnable appPickerInitRunnable) {
        this.owner = appPickerInitRunnable;
    }

    public boolean onDrag(View v, DragEvent event) {
        String appKey;
        try {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The dragged app is identified by the clip description label
                    appKey = event.getClipDescription().getLabel().toString();
                    owner.activity.hideApp(appKey);
                    break;
            }
        } catch (Exception e) {
        }
        // Returning true for every action keeps this view receiving the rest of the drag,
        // including the drop.
        return true;
    }

    final AppPickerInitRunnable owner;
}
