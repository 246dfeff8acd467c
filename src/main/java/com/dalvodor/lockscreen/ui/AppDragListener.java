/*
 * Reorders the list of shown apps while an icon is dragged. When a drag enters an item whose
 * package is in the list, the dragged package is read from the clip label that startDragging sets,
 * then inserted before that item's package or swapped with it. The picker activity then redraws
 * from the changed position, and other drag events do nothing.
 */
package com.dalvodor.lockscreen.ui;

import android.view.DragEvent;
import android.view.View;

import com.dalvodor.lockscreen.activity.AppPickerActivity;

import java.util.ArrayList;

/**
 * The drag listener of a specified app icon.
 * 
 */
class AppDragListener implements View.OnDragListener {

	ArrayList appList;
	AppDraggerItem outer;

	AppDragListener(AppDraggerItem outer) {
		this.outer = outer;
		appList = ShowHideSettingsDb.getInstance(this.outer.context)
				.getShowList();
	}

	@Override
	public boolean onDrag(View vi, DragEvent e) {
		try {
			switch (e.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				if (appList.contains(outer.packageName)) {
					String droppedPkgName = e.getClipDescription().getLabel()
							.toString();

					if (!outer.packageName.equals(droppedPkgName)) {
						int position = 0;

						// drop at a place holder
						if (!appList.contains(droppedPkgName)) {
							// make sure the list contains the dragged
							// package
							position = appList.indexOf(outer.packageName);
							// Example: with the list [a, b] and c dragged onto b, position is 1
							// and the list becomes [a, c, b].
							appList.add(position, droppedPkgName);
						}
						// swap the two elements
						else {
							// Example: with [a, b, c] and c dragged onto a, from is 2 and position
							// is 0, so the list becomes [c, b, a].
							int from = appList.indexOf(droppedPkgName);
							position = appList.indexOf(outer.packageName);
							appList.set(from, outer.packageName);
							appList.set(position, droppedPkgName);
						}

						((AppPickerActivity) outer.context)
								.updateViews(position);
					}
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// Exit and drop report false; any exception raised in the switch is swallowed, and
				// true is returned.
				return false;
			case DragEvent.ACTION_DROP:
				return false;
			case DragEvent.ACTION_DRAG_ENDED:
				break;
			}
		} catch (Exception ex) {
		}

		return true;
	}
}
