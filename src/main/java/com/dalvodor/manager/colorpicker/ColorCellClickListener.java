/*
 * Click handler for one ColorBoard cell. It reads the board's colour at its fixed row and column
 * at click time, passes it to the board's select listener and logs it; with no listener set, the
 * click does nothing.
 */
package com.dalvodor.manager.colorpicker;

import android.util.Log;
import android.view.View;

class ColorCellClickListener implements View.OnClickListener {
    final ColorBoard board;
    final int row;
    final int column;

    ColorCellClickListener(ColorBoard board, int row, int column) {
        this.board = board;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        if (this.board.colorSelectListener != null) {
            this.board.colorSelectListener.onColorSelected(this.board.colors[this.row][this.column]);
            Log.d("colorBoard", "" + this.board.colors[this.row][this.column]);
        }

    }
}
