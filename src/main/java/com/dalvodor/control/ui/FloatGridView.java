/*
 * Builds a two-column grid of selectable cells from the float_modes string array, tagging each
 * cell with its index, which is the float mode value. The stored mode is highlighted at
 * construction. A tap stores the new mode, moves the highlight, turns the move switch off if one
 * was set, and broadcasts ACTION_MOVE_FLOATWND_SHOW.
 */
package com.dalvodor.control.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dalvodor.control.config.ControlCenterConfig;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.sb.R;

/**
 * Four cells, one a screen corner, where the floating button stays. Choosing one fixes the button
 * there, so the move switch goes off.
 */
public class FloatGridView extends GridLayout implements View.OnClickListener {

	private SettingRowSwitch moveSwitch;

	public FloatGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With two columns, cell i lands in row i / 2 and column i % 2, the same split the
		// button's gravity uses for modes.
		setColumnCount(2);
		String[] names = getResources().getStringArray(R.array.float_modes);
		for (int i = 0; i < names.length; i++) {
			TextView cell = (TextView) android.view.LayoutInflater.from(context).inflate(R.layout.float_grid_cell, this, false);
			cell.setText(names[i]);
			cell.setTag(i);
			cell.setOnClickListener(this);
			addView(cell);
		}
		select(ControlCenterConfig.getFloatMode(context));
	}

	private void select(int mode) {
		// Only the child whose index equals mode is selected; a mode outside the range clears them
		// all.
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == mode);
	}

	public void setMoveSwitch(SettingRowSwitch moveSwitch) {
		this.moveSwitch = moveSwitch;
	}

	@Override
	public void onClick(View v) {
		int mode = (Integer) v.getTag();
		ControlCenterConfig.setFloatMode(getContext(), mode);
		select(mode);
		// moveSwitch is null until setMoveSwitch is called, and then this step is skipped.
		if (moveSwitch != null) moveSwitch.setChecked(false);
		getContext().sendBroadcast(new Intent("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW"));
	}
}
