/*
 * Sets up the app picker screen in one pass. It reloads app settings, copies the show and hide
 * lists into the activity, builds the grid and its adapter, wires the drop and drag listeners, and
 * rebuilds the views. On the first run in the process it also shows a centred long toast built
 * from a custom layout. Later steps read activity fields that earlier steps write, so the order is
 * fixed.
 */
package com.dalvodor.lockscreen.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvodor.wallpaper.sb.R;

import java.util.Hashtable;

/**
 * Builds the app picker UI. The app settings must be reloaded before their lists are read.
 */
class AppPickerInitRunnable implements Runnable {

    AppPickerInitRunnable(AppPickerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.appSettings.reloadApps();
        activity.shownApps = activity.appSettings.getShowList();
        activity.hiddenApps = activity.appSettings.getHideList();
        activity.viewCache = new Hashtable<String, View>();
        activity.appGrid = (GridView) activity.findViewById(R.id.hide_app_gridview);
        // The adapter is created only after hiddenApps is assigned, because its getCount reads
        // that list straight away.
        activity.adapter = new AppGridAdapter(activity, activity);
        activity.appGrid.setAdapter(activity.adapter);
        // A drop on the grid hides the dragged app.
        activity.gridDropTarget.setOnDragListener(new AppPickerDropListener(this));
        activity.emptyHint = (TextView) activity.findViewById(R.id.prompt_text);
        activity.containerLayout = (RelativeLayout) activity.findViewById(R.id.main_layout);
        // Drags that leave or drop on the outer layout trigger a refresh and a grid invalidation.
        activity.containerLayout.setOnDragListener(new AppPickerDragListener(this));
        activity.rebuildViews(true);
        if (AppPickerActivity.firstLaunch) {
            // firstLaunch is static, and it is cleared before the toast, so the tip shows once per
            // process and not once per activity.
            AppPickerActivity.firstLaunch = false;
            View tipView = activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
            Toast tipToast = new Toast(activity.getApplicationContext());
            tipToast.setDuration(Toast.LENGTH_LONG);
            tipToast.setGravity(Gravity.CENTER, 0, 0);
            tipToast.setView(tipView);
            tipToast.show();
        }
    }

    final AppPickerActivity activity;
}
