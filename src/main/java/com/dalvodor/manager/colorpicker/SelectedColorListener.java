/*
 * Takes a palette colour as the picker's current colour and paints the preview with it directly,
 * without updateColor.
 */
package com.dalvodor.manager.colorpicker;

class SelectedColorListener implements OnColorSelectListener {
    final ColorPickerView picker;

    SelectedColorListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onColorSelected(int selectedColor) {
        picker.currColor = selectedColor;
        picker.preview.setBackgroundColor(picker.currColor);
    }
}
