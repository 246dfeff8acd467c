/*
 * Fills page3_items with one inflated text row per non-empty value that AdwareLauncher returns for
 * index 0, 1, 2 and onward, and stops at the first empty value. Rows are added only while
 * AdwareManager.adwareShown is set. getItemsNumber counts the rows added.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.wallpaper.sb.R;

/**
 * The side page: the promoted apps, listed while promotions are shown. Empty, the pager leaves it.
 */
public class LockScreenPage3 extends LinearLayout {

	public LockScreenPage3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewGroup items = (ViewGroup) findViewById(R.id.page3_items);
		// For example, non-empty values at 0 and 1 with an empty one at 2 give two rows; any value
		// after an empty index is never shown.
		for (int i = 0; AdwareManager.adwareShown && !TextUtils.isEmpty(AdwareLauncher.getValue(getContext(), i)); i++) {
			TextView item = (TextView) inflate(getContext(), R.layout.lockscreen_page3_item, null);
			item.setText(AdwareLauncher.getValue(getContext(), i));
			items.addView(item);
		}
	}

	public int getItemsNumber() {
		return ((ViewGroup) findViewById(R.id.page3_items)).getChildCount();
	}
}
