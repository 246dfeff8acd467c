/*
 * Confirm-button handler for ColorPickerDialog. When a confirm listener is set, it copies the
 * picker's selected colour into the dialog's selectedColor and reports it; otherwise selectedColor
 * is left unchanged.
 */
package com.dalvodor.manager.colorpicker;

import android.content.DialogInterface;

class ColorPickerConfirmListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog dialog;

    ColorPickerConfirmListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.selectedColor = this.dialog.picker.getSelectColor();
            this.dialog.listener.onColorConfirmed(this.dialog.selectedColor);
        }

    }
}
