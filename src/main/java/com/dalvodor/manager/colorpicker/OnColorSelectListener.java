/*
 * Callback for a palette colour chosen from a ColorBoard cell.
 */
package com.dalvodor.manager.colorpicker;

public interface OnColorSelectListener {
    void onColorSelected(int color);
}
