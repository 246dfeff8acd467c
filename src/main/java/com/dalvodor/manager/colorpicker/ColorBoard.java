/*
 * A palette view of ten coloured cells in two rows of five. The constructor builds the rows and
 * cells, fills colors with ten preset colours and paints each cell. Clicking a cell goes through
 * ColorCellClickListener, which reports that cell's entry in colors to the registered
 * OnColorSelectListener. setColors replaces the palette and repaints cells one by one. colors and
 * cells share the same 2-by-5 indexing, so colors[r][c] belongs to cells[r][c].
 */
package com.dalvodor.manager.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ColorBoard extends LinearLayout {
    /**
     * Package-private so that ColorCellClickListener can read it at click time; while it is null,
     * cell clicks report nothing.
     */
    OnColorSelectListener colorSelectListener;
    private LinearLayout[] rows;
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams cellParams;
    private View[][] cells;
    /**
     * Read by ColorCellClickListener on click, so a cell reports the value stored here rather than
     * its painted background.
     */
    int[][] colors;

    public ColorBoard(Context context) {
        this(context, null);
    }

    public ColorBoard(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ColorBoard(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.rows = new LinearLayout[2];
        // A height of 0 with weight 1 splits the board's height evenly between the two rows.
        this.rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F);

        for (int row = 0; row < 2; ++row) {
            this.rows[row] = new LinearLayout(context);
            this.rows[row].setOrientation(HORIZONTAL);
            this.addView(this.rows[row], this.rowParams);
        }

        // Each cell asks for 120 by 100 pixels with weight 1, so spare row width is shared evenly
        // among the five cells, and all ten cells share this one params object.
        this.cellParams = new LinearLayout.LayoutParams(120, 100, 1.0F);
        this.cellParams.setMargins(5, 5, 5, 5);
        this.cells = new View[2][5];
        this.colors = new int[2][5];

        for (int row = 0; row < 2; ++row) {
            for (int column = 0; column < 5; ++column) {
                this.cells[row][column] = new View(context);
                this.cells[row][column].setClickable(true);
                this.rows[row].addView(this.cells[row][column], this.cellParams);
                // Each listener captures its own row and column, so one handler class serves all
                // ten cells.
                this.cells[row][column].setOnClickListener(new ColorCellClickListener(this, row, column));
            }
        }

        this.colors[0][0] = Color.RED;
        this.colors[0][1] = Color.YELLOW;
        this.colors[0][2] = Color.GREEN;
        this.colors[0][3] = Color.GRAY;
        this.colors[0][4] = Color.BLUE;
        this.colors[1][0] = Color.LTGRAY;
        this.colors[1][1] = Color.DKGRAY;
        this.colors[1][2] = Color.MAGENTA;
        this.colors[1][3] = Color.WHITE;
        this.colors[1][4] = Color.BLACK;
        // Cells have no background until this runs, so it must come after colors is filled.
        this.refreshColors();
    }

    private void refreshColors() {
        for (int row = 0; row < 2; ++row) {
            for (int column = 0; column < 5; ++column) {
                this.cells[row][column].setBackgroundColor(this.colors[row][column]);
            }
        }

    }

    public OnColorSelectListener getOnColorSelectListener() {
        return this.colorSelectListener;
    }

    /**
     * newColors needs at least 2 rows of 5. A smaller array throws ArrayIndexOutOfBoundsException,
     * and any cells copied before the failing index keep their new colours.
     */
    public void setColors(int[][] newColors) {
        for (int row = 0; row < 2; ++row) {
            for (int column = 0; column < 5; ++column) {
                this.colors[row][column] = newColors[row][column];
                this.cells[row][column].setBackgroundColor(newColors[row][column]);
            }
        }

    }

    public void setOnColorSelectListener(OnColorSelectListener onColorSelectListener) {
        this.colorSelectListener = onColorSelectListener;
    }
}
