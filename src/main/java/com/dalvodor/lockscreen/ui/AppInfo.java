package com.dalvodor.lockscreen.ui;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one app entry: icon, label, package and class names, category and a sort key.
 */
class AppInfo {
    int sortOrder;
    Drawable icon;
    String label;
    String packageName;
    String className;
    String category;
}
