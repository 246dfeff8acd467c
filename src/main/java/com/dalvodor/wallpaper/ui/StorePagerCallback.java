package com.dalvodor.wallpaper.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the store's tab indicator to the page number in msg.what.
 */
class StorePagerCallback implements Handler.Callback {
	final StorePager pager;

	StorePagerCallback(StorePager pager) {
		this.pager = pager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		((WallpaperStore) pager.context).updateTabIndicator(msg.what);
		return true;
	}
}
