package com.dalvodor.lockscreen.ui;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one row of the lock page list: icon, title, time, text, the package a tap opens
 * and the row type.
 */
class NotificationItem {
    int type;
    Drawable icon;
    String title;
    String time;
    String text;
    String packageName;
}
