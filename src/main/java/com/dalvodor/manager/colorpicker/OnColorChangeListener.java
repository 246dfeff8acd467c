/*
 * Callback for each colour picked on the wheel, given as one ARGB int.
 */
package com.dalvodor.manager.colorpicker;

public interface OnColorChangeListener {
    void onColorChanged(int color);
}
