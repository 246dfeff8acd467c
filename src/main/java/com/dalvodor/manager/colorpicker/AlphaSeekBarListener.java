/*
 * Alpha slider handler for ColorPickerView. Each progress change, from the user or from code, is
 * stored as the picker's alpha and shown as text, then updateColor rebuilds the color.
 */
package com.dalvodor.manager.colorpicker;

import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorPickerView picker;

    AlphaSeekBarListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        picker.alpha = progress;
        picker.alphaText.setText("" + progress);
        picker.updateColor();
    }

    /**
     * Touch start and stop need no handling, because only progress changes drive the color.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
