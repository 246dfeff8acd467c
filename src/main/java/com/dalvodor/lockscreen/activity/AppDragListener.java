/*
 * Handles drag events on a drop target in the app picker. A drop reads the dragged app's package
 * name from the clip description label and asks the activity to hide that app.
 */
package com.dalvodor.lockscreen.activity;

import android.view.DragEvent;
import android.view.View;

class AppDragListener implements View.OnDragListener {
    final AppPickerActivity activity;

    AppDragListener(AppPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        try {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP: {
                    // The package name travels as the clip description label, so the drag source
                    // must put it there. A missing description or label throws into the catch,
                    // which still returns true.
                    String packageName = event.getClipDescription().getLabel().toString();
                    activity.hideApp(packageName);
                    return true;
                }
                // Drag-entered is the only action that returns false; every other action,
                // including unknown ones, returns true.
                case DragEvent.ACTION_DRAG_ENTERED:
                    return false;
                case DragEvent.ACTION_DRAG_STARTED:
                case DragEvent.ACTION_DRAG_ENDED:
                case DragEvent.ACTION_DRAG_EXITED:
                case DragEvent.ACTION_DRAG_LOCATION:
                default:
                    return true;
            }
        } catch (Exception ex) {
        }
        return true;
    }
}
