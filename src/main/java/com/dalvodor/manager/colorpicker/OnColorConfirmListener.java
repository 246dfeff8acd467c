/*
 * Callback for the colour accepted with the picker dialog's confirm button.
 */
package com.dalvodor.manager.colorpicker;

public interface OnColorConfirmListener {
    void onColorConfirmed(int color);
}
