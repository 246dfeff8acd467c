package com.dalvodor.lockscreen.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title, value, unit and icon views of one status row.
 */
class StatusViewHolder {
    TextView title;
    TextView value;
    TextView unit;
    ImageView icon;

}
