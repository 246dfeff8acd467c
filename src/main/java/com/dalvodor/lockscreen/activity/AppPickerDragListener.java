/*
 * Drag listener on the picker's main layout. When a drag leaves the layout or is dropped on it, it
 * refreshes the activity and invalidates the grid adapter, so the grid redraws from the current
 * lists.
 */
package com.dalvodor.lockscreen.activity;

import android.view.DragEvent;
import android.view.View;

class AppPickerDragListener implements View.OnDragListener {

    AppPickerDragListener(AppPickerInitRunnable appPickerInitRunnable) {
        this.owner = appPickerInitRunnable;
    }

    public boolean onDrag(View v, DragEvent event) {
        try {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_EXITED:
                    owner.activity.refresh();
                    owner.activity.adapter.notifyDataSetInvalidated();
                    break;

                case DragEvent.ACTION_DROP:
                    owner.activity.refresh();
                    owner.activity.adapter.notifyDataSetInvalidated();
                    break;
            }
        } catch (Exception e) {
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the later events of the same drag.
        return true;
    }

    final AppPickerInitRunnable owner;
}
