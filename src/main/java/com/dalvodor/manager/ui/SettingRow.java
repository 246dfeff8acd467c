/*
 * Draws one settings row itself: an icon at the left, one line of text after it, and optionally a
 * shared bitmap after the text. The icon and text come from styled attributes at construction, and
 * both are required. Text width and baseline offset are cached so onDraw can place the text and
 * the trailing bitmap without measuring again. setText refreshes that cache, and onLayout sets the
 * icon bounds that onDraw paints.
 */
package com.dalvodor.manager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvodor.wallpaper.Styleable;
import com.dalvodor.wallpaper.sb.R;

public class SettingRow extends View {
	/**
	 * Decoded once, on the first setNotify(true), and then shared by every row.
	 */
	private static Bitmap selectedIcon;
	private Drawable icon;
	private String text;
	private float textBaseline;
	private float textWidth;
	private TextPaint textPaint;
	private int iconPadding;

	private boolean notify;

	public SettingRow(Context context) {
		super(context);
		applyAttributes(null, 0);
	}

	public SettingRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs, 0);
	}

	public SettingRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs, defStyle);
	}

	private void updateTextMetrics() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		textWidth = textPaint.measureText(text);
		// Ascent is negative and descent positive, so ascent -15 and descent 4 give 11. onDraw
		// adds this to the content height and halves it to centre the glyphs: with 48 pixels of
		// content the baseline lands at 29.5.
		textBaseline = -(fm.ascent + fm.descent);
	}

	private void applyAttributes(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				Styleable.SettingRow, defStyle, 0);

		// attribute indices: 0 = icon, 1 = text, 2 = clickable
		text = a.getString(1);
		icon = a.getDrawable(0);
		if (text == null || icon == null) {
			throw new IllegalArgumentException(
					"setting row must have text and icon");
		}
		icon.setCallback(this);
		setClickable(a.getBoolean(2, true));
		a.recycle();

		final float scale = getResources().getDisplayMetrics().density;
		textPaint = new TextPaint();
		textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// The text size is 16 density-independent pixels, so density 2 gives 32 pixels.
		textPaint.setTextSize(16 * scale);
		// Only the row whose text equals this string resource gets a different colour from the
		// other rows.
		if (getResources().getString(R.string.enter_offer).equals(text)) {
			textPaint.setColor(0xff660000);
		} else {
			textPaint.setColor(0xff333333);
		}
		textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

		iconPadding = getResources().getDimensionPixelOffset(
				R.dimen.setting_row_item_padding);

		// Top and bottom padding are zero. This keeps the icon bounds from onLayout, which leave
		// out the top padding, in line with the text in onDraw, which adds it.
		setPadding(getResources().getDimensionPixelOffset(
				R.dimen.setting_row_left_padding), 0,
				getResources().getDimensionPixelOffset(
						R.dimen.setting_row_right_padding), 0);
		updateTextMetrics();

		this.setBackgroundResource(R.drawable.bg_setting_row);
	}

	public String getText() {
		return this.text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();

		final int vcontent = getHeight() - top - bottom;

		icon.draw(canvas);

		final float tx = left + icon.getIntrinsicWidth() + iconPadding;
		final float ty = top + ((vcontent + textBaseline) / 2f);
		canvas.drawText(text, tx, ty, textPaint);

		if (notify) {
			final float ix = tx + textWidth + iconPadding;
			// This is reached only when notify is true, and setNotify sets that only after the
			// bitmap has been decoded.
			final float iy = top + ((vcontent - selectedIcon.getHeight()) / 2);
			canvas.drawBitmap(selectedIcon, ix, iy, null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		final int left = getPaddingLeft();
		final int top = getPaddingTop();
		final int bottom = getPaddingBottom();

		final int vcontent = getHeight() - top - bottom;
		// The icon is centred in the content height: 48 pixels of content and a 24-pixel icon give
		// bounds from 12 to 36.
		icon.setBounds(left, (vcontent - icon.getIntrinsicHeight()) / 2,
				left + icon.getIntrinsicWidth(),
				(vcontent + icon.getIntrinsicHeight()) / 2);
	}

	/**
	 * Shows the selected icon after the text if true, otherwise hides it.
	 */
	public void setNotify(boolean notify) {
		if (notify && selectedIcon == null) {
			selectedIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_setting_row_selected);
		}

		if (this.notify != notify) {
			this.notify = notify;
			invalidate();
		}
	}

	public void setText(String text) {
		this.text = text;
		updateTextMetrics();
		postInvalidate();
	}
}
