/*
 * Follows the store-type flip. Past the midpoint it swaps the icon and writes the opposite
 * "store_group" value; at progress 1 it fades out the list on every store page.
 */
package com.dalvodor.wallpaper.ui;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class StoreTypeFlipListener implements FlipProgressListener {
	final WallpaperStore store;
	
	StoreTypeFlipListener(WallpaperStore store) {
		this.store = store;
	}
	
	@Override
	public void onProgress(float progress) {
		// typeAnimating is cleared below, so the swap runs once per flip even though later frames
		// pass 0.5 again.
		if (store.typeAnimating && progress > 0.5f) {
			boolean group = !PrefsHelper.isSingleMode(store);
			if (group) {
				store.storeTypeView.setImageResource(R.drawable.common_single);
				PrefsHelper.putBoolean(store, "store_group", true);
			} else {
				store.storeTypeView.setImageResource(R.drawable.common_grid);
				PrefsHelper.putBoolean(store, "store_group", false);
			}
			store.typeAnimating = false;
		}
		if (store.typeSwitchPending && progress == 1.0f) {
			store.typeSwitchPending = false;
			for (int i = 0; i < store.storePager.getCount(); i++)
				store.storePager.getPage(i).fadeOutList();
		}
	}
}
