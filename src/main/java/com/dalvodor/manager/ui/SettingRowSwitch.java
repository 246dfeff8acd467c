/*
 * Combines a settings row with a toggle button at its right edge, and exposes the toggle's checked
 * state through Checkable. The row fills the whole area and is made non-clickable. The toggle sits
 * on top at its natural size, vertically centred and 15 density-independent pixels from the right.
 * Every checked-state call goes straight to the toggle button, so a listener set through
 * setOnToggleListener hears changes made by setChecked and toggle as well as by taps.
 */
package com.dalvodor.manager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.dalvodor.wallpaper.sb.R;

public class SettingRowSwitch extends ViewGroup implements Checkable {

	private ToggleButton toggleButton;
	private SettingRow row;

	public SettingRowSwitch(Context context) {
		super(context);
		init(context, null, 0);
	}

	public SettingRowSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public SettingRowSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		row = new SettingRow(context, attrs, defStyle);
		row.setClickable(false);
		addView(row);

		toggleButton = new ToggleButton(context);
		// Empty on and off texts and a null background leave only the switch drawable visible. The
		// minimum width keeps the button at least as wide as that drawable.
		toggleButton.setTextOn("");
		toggleButton.setTextOff("");
		toggleButton.setText("");
		toggleButton.setMinimumHeight(0);
		toggleButton.setMinimumWidth(0);
		toggleButton.setPadding(10, 10, 10, 10);
		toggleButton.setCompoundDrawablePadding(0);
		Drawable draw = getResources().getDrawable(R.drawable.setting_switch);
		toggleButton.setButtonDrawable(draw);
		toggleButton.setMinWidth(draw.getIntrinsicWidth());
		toggleButton.setBackgroundDrawable(null);
		addView(toggleButton);
	}

	@Override
	public boolean isChecked() {
		return toggleButton.isChecked();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final float scale = getResources().getDisplayMetrics().density;
		int right = (int) (r - l - 15 * scale);
		int bottom = b - t;
		int left = right - toggleButton.getMeasuredWidth();
		// This centres the toggle vertically: a 96-pixel row with a 40-pixel toggle places it from
		// 28 to 68.
		int top = (bottom - toggleButton.getMeasuredHeight()) / 2;
		bottom = top + toggleButton.getMeasuredHeight();
		toggleButton.layout(left, top, right, bottom);

		row.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// The row gets the whole area it is laid out in.
		row.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
		// Unspecified specs let the toggle take its natural size, which includes the fixed
		// 10-pixel padding on each side.
		toggleButton.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	@Override
	public void setChecked(boolean checked) {
		toggleButton.setChecked(checked);
	}

	public void setOnToggleListener(CompoundButton.OnCheckedChangeListener listener) {
		toggleButton.setOnCheckedChangeListener(listener);
	}

	@Override
	public void toggle() {
		toggleButton.toggle();
	}

}
