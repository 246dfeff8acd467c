package com.dalvodor.lockscreen.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title, time, text and icon views of one notification row.
 */
class NotificationViewHolder {
    TextView title;
    TextView time;
    TextView text;
    ImageView icon;

}
