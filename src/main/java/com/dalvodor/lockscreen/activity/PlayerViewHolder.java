/*
 * Holds the three child views of a player row so recycled rows skip findViewById.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.ImageView;
import android.widget.TextView;

class PlayerViewHolder {

    ImageView icon;
    TextView name;
    ImageView selected;
}
