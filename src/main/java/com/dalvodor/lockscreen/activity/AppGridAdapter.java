/*
 * Adapter that shows the activity's hiddenApps list in the hidden-app grid. It builds new cells
 * through the activity's createAppView and refills recycled cells through the AppDraggerItem kept
 * in each view's tag.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvodor.lockscreen.ui.AppDraggerItem;

class AppGridAdapter extends BaseAdapter {

    public AppGridAdapter(AppPickerActivity activity, Context context) {
        super();
        this.activity = activity;
    }

    public int getCount() {
        // The count is read from the live list on every call, so the grid only sees a changed list
        // after a notify call on this adapter.
        return activity.hiddenApps.size();
    }

    public Object getItem(int position) {
        // The item is just its position; callers look up the app in hiddenApps themselves.
        return position;
    }

    public long getItemId(int rowId) {
        return rowId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String appInfo;
        if (convertView == null) {
            // A position past the end builds a cell for an empty app key instead of throwing.
            if (position < activity.hiddenApps.size()) {
                appInfo = activity.hiddenApps.get(position);
            } else {
                appInfo = "";
            }
            convertView = activity.createAppView(appInfo, false);
        } else {
            // Recycled views are cast through their tag, so every view this grid hands back must
            // carry an AppDraggerItem tag.
            AppDraggerItem dragItem = (AppDraggerItem) convertView.getTag();
            dragItem.bindApp(activity.hiddenApps.get(position), false);
        }
        return convertView;
    }

    final AppPickerActivity activity;
}
