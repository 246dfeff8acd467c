/*
 * Lays a settings row over the full area of this group and places an arrow image on top of it,
 * vertically centred and inset from the right. The row is built from the same attributes, so it
 * reads its icon and text from them. It is made non-clickable so that it does not consume touches
 * and they are left to this group.
 */
package com.dalvodor.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvodor.wallpaper.sb.R;

public class SettingRowArrow extends ViewGroup {

	private ImageView arrowView;
	private SettingRow row;

	public SettingRowArrow(Context context) {
		super(context);
		init(context, null, 0);
	}

	public SettingRowArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public SettingRowArrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		row = new SettingRow(context, attrs, defStyle);
		row.setClickable(false);
		addView(row);

		arrowView = new ImageView(context);
		arrowView.setMinimumHeight(0);
		arrowView.setMinimumWidth(0);
		arrowView.setPadding(10, 10, 10, 10);
		arrowView.setImageResource(R.drawable.next_arrow);
		addView(arrowView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final float scale = getResources().getDisplayMetrics().density;
		// The arrow's right edge sits 15 density-independent pixels in from the right. A width of
		// 720 at density 2 gives 690, and a 40-pixel arrow then spans 650 to 690.
		int right = (int) (r - l - 15 * scale);
		int bottom = b - t;
		int left = right - arrowView.getMeasuredWidth();
		int top = (bottom - arrowView.getMeasuredHeight()) / 2;
		bottom = top + arrowView.getMeasuredHeight();
		arrowView.layout(left, top, right, bottom);

		// The row was added before the arrow, so it is drawn underneath it.
		row.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// The row gets the whole area it is laid out in.
		row.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
		arrowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}
}
