package com.dalvodor.manager.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The colour picker's content: the wheel, the board of ready colours, alpha and value (brightness,
 * 0-100 %) bars, and the last colour beside the preview of the current one. Tapping the last
 * colour brings it back.
 */
class ColorPickerView extends LinearLayout {
	int alpha = 255, red, green, blue, value = 100;
	int currColor, lastColor;
	TextView alphaText, valueText;
	View preview;
	private View lastView;
	private SeekBar alphaBar, valueBar;

	ColorPickerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	void setLastColor(int color) {
		lastColor = color;
		if (lastView != null) lastView.setBackgroundColor(color);
	}

	void setCurrColor(int color) {
		currColor = color;
		alpha = Color.alpha(color);
		red = Color.red(color);
		green = Color.green(color);
		blue = Color.blue(color);
		value = 100;
		if (preview != null) {
			alphaBar.setProgress(alpha);
			valueBar.setProgress(value);
			preview.setBackgroundColor(color);
		}
	}

	int getSelectColor() {
		return currColor;
	}

	void updateColor() {
		currColor = Color.argb(alpha, red * value / 100, green * value / 100, blue * value / 100);
		preview.setBackgroundColor(currColor);
	}

	private TextView row(Context context, SeekBar bar, int max, int progress, String label) {
		LinearLayout row = new LinearLayout(context);
		TextView name = new TextView(context);
		name.setText(label);
		row.addView(name);
		bar.setMax(max);
		bar.setProgress(progress);
		row.addView(bar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		TextView text = new TextView(context);
		text.setText("" + progress);
		row.addView(text);
		addView(row);
		return text;
	}

	void init(Context context) {
		ColorWheelView wheel = new ColorWheelView(context);
		wheel.setOnColorChangeListener(new ArgbChangeListener(this));
		addView(wheel);
		ColorBoard board = new ColorBoard(context);
		board.setOnColorSelectListener(new SelectedColorListener(this));
		addView(board);
		alphaBar = new SeekBar(context);
		valueBar = new SeekBar(context);
		alphaText = row(context, alphaBar, 255, alpha, "A");
		valueText = row(context, valueBar, 100, value, "V");
		alphaBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
		valueBar.setOnSeekBarChangeListener(new ValueSeekBarListener(this));
		LinearLayout colors = new LinearLayout(context);
		lastView = new View(context);
		lastView.setBackgroundColor(lastColor);
		lastView.setOnClickListener(new RestoreColorClickListener(this));
		colors.addView(lastView, new LayoutParams(0, 80, 1f));
		preview = new View(context);
		preview.setBackgroundColor(currColor);
		colors.addView(preview, new LayoutParams(0, 80, 1f));
		addView(colors);
	}
}
