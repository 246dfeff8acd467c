/*
 * Value slider handler for ColorPickerView. Each progress change, from the user or from code, is
 * stored as the picker's value and shown as text, then updateColor rebuilds the colour.
 */
package com.dalvodor.manager.colorpicker;

import android.widget.SeekBar;

class ValueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorPickerView picker;

    ValueSeekBarListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        picker.value = progress;
        picker.valueText.setText("" + progress);
        picker.updateColor();
    }

    /**
     * Touch start and stop need no handling, because only progress changes drive the colour.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
