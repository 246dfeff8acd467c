package com.dalvodor.manager.colorpicker;

import android.app.AlertDialog;
import android.content.Context;

import com.dalvodor.wallpaper.sb.R;

/**
 * Wraps ColorPickerView in an AlertDialog. selectedColor of -1 means nothing has been confirmed
 * yet.
 */
public class ColorPickerDialog {
    int selectedColor;
    ColorPickerView picker;
    OnColorConfirmListener listener;
    private AlertDialog dialog;

    public ColorPickerDialog(Context context, int color) {
        this.selectedColor = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        this.picker = new ColorPickerView(context);
        this.picker.setLastColor(color);
        this.picker.setCurrColor(color);
        // init runs after both colors are set, so it sees the starting color.
        this.picker.init(context);
        builder.setView(this.picker);
        builder.setPositiveButton(R.string.confirm, new ColorPickerConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        dialog = builder.create();
    }

    public void show() {
        // Before the first confirm (or after opaque white, which is also -1), the picker opens on
        // its current color, the one given to the constructor until a confirm.
        if (selectedColor == -1) {
            selectedColor = this.picker.getSelectColor();
        }

        // Replaces the colors given to the constructor with the last confirmed color.
        this.picker.setLastColor(selectedColor);
        this.picker.setCurrColor(selectedColor);
        dialog.show();
    }

    public void setOnColorConfirmListener(OnColorConfirmListener onColorConfirmListener) {
        this.listener = onColorConfirmListener;
    }
}
