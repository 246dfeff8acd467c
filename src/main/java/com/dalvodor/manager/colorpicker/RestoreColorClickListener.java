/*
 * Resets the picker's current colour to its last colour and repaints the preview with it, without
 * calling updateColor or touching the sliders.
 */
package com.dalvodor.manager.colorpicker;

import android.view.View;

class RestoreColorClickListener implements View.OnClickListener {
    final ColorPickerView picker;

    RestoreColorClickListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.currColor = picker.lastColor;
        picker.preview.setBackgroundColor(picker.currColor);
    }
}
