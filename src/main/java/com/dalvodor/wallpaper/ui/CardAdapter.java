package com.dalvodor.wallpaper.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.util.ArrayList;

/**
 * Lays the fragment's cards out in rows: one card a row in single mode, else up to the fragment's
 * column count, and a new group always starts a new row. Each card is an ImageView tagged with its
 * Wallpaper; the row's first child is its first card.
 */
class CardAdapter extends BaseAdapter {
	final CardFragment fragment;
	private final ArrayList<int[]> rows = new ArrayList<int[]>();
	private int columns;

	CardAdapter(CardFragment fragment) {
		this.fragment = fragment;
		buildRows();
	}

	private void buildRows() {
		rows.clear();
		columns = PrefsHelper.isSingleMode(fragment.appContext) ? 1 : fragment.columns;
		int count = CardFragment.getCardCount(fragment.appContext, fragment.cardList);
		for (int i = 0; i < count; ) {
			int group = fragment.cardList.getWallpaper(i).getPosition().groupIndex;
			int n = 1;
			while (n < columns && i + n < count && fragment.cardList.getWallpaper(i + n).getPosition().groupIndex == group) {
				n++;
			}
			int[] row = new int[n];
			for (int j = 0; j < n; j++) {
				row[j] = i + j;
			}
			rows.add(row);
			i += n;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		buildRows();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
		}
		row.setWeightSum(columns);
		int[] cards = rows.get(position);
		int width = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / columns;
		int height = columns == 1 ? width / 2 : width * 4 / 3;
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		while (row.getChildCount() > cards.length) {
			row.removeViewAt(row.getChildCount() - 1);
		}
		for (int i = 0; i < cards.length; i++) {
			ImageView card;
			if (i < row.getChildCount()) {
				card = (ImageView) row.getChildAt(i);
			} else {
				card = new ImageView(parent.getContext());
				card.setScaleType(ImageView.ScaleType.CENTER_CROP);
				card.setOnClickListener(fragment.clickListener);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				lp.setMargins(CardFragment.horizontalSpacing, 0, CardFragment.horizontalSpacing, 0);
				row.addView(card, lp);
			}
			fragment.bindCard(card, fragment.cardList.getWallpaper(cards[i]));
		}
		return row;
	}

	/** The row holding the card, or -1. */
	int getRowIndex(int cardIndex) {
		for (int i = 0; i < rows.size(); i++) {
			int[] row = rows.get(i);
			if (cardIndex >= row[0] && cardIndex <= row[row.length - 1]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * False when the card's row is not on screen; else bounds gets the card's rectangle in the
	 * coordinates of the store's container.
	 */
	boolean isCardVisible(int cardIndex, ListView list, Rect bounds) {
		int row = getRowIndex(cardIndex);
		int child = row + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		if (row < 0 || child < 0 || child >= list.getChildCount()) {
			return false;
		}
		View card = ((ViewGroup) list.getChildAt(child)).getChildAt(cardIndex - rows.get(row)[0]);
		Rect container = new Rect();
		Point offset = new Point();
		if (card == null || !card.getGlobalVisibleRect(bounds)) {
			return false;
		}
		fragment.activity.findViewById(R.id.container).getGlobalVisibleRect(container, offset);
		bounds.offset(-offset.x, -offset.y);
		return true;
	}
}
