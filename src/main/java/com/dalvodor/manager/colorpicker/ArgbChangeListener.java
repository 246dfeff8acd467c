/*
 * Links ColorWheelView to ColorPickerView. A picked ARGB color is split into four channels of 0 to
 * 255, those are stored on the picker, and then updateColor rebuilds the result.
 */
package com.dalvodor.manager.colorpicker;

import android.graphics.Color;

class ArgbChangeListener implements OnColorChangeListener {
    final ColorPickerView picker;

    ArgbChangeListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onColorChanged(int color) {
        picker.alpha = Color.alpha(color);
        picker.red = Color.red(color);
        picker.green = Color.green(color);
        picker.blue = Color.blue(color);
        picker.updateColor();
    }
}
