/*
 * Holds the three child views of a widget row so recycled rows skip findViewById.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class WidgetViewHolder {

    WidgetViewHolder() {
    }

    ImageView icon;
    TextView name;
    ImageView selected;
}
