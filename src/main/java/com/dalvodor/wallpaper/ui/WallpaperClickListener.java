/*
 * Opens a preview of the clicked card in the host store activity and passes the fragment's card
 * list.
 */
package com.dalvodor.wallpaper.ui;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener {
	final CardFragment fragment;

	WallpaperClickListener(CardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((WallpaperStore) fragment.getActivity()).openPreview(v, fragment.cardList);
	}
}
