/*
 * One music player entry in the player list, with the label and icon shown and the package that is
 * launched.
 */
package com.dalvodor.lockscreen.activity;

import android.graphics.drawable.Drawable;

class PlayerInfo {

    String label;
    Drawable icon;
    String packageName;
}
