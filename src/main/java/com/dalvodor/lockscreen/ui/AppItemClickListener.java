package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;

// 应用列表项点击监听器
class AppItemClickListener implements AdapterView.OnItemClickListener {

	final LockScreenPage2 page;
	
	AppItemClickListener(LockScreenPage2 page) {
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check drops clicks on positions outside the current list. Types 1 and 2 send
		// the phone or message broadcast, other values launch the row's package, and launch errors
		// are ignored.
		if(page.notificationItems != null && position >= 0 && position < page.notificationItems.size()) {
			NotificationItem item = page.notificationItems.get(position);
			if(item.type == 1) {
				LockScreenActivity.sendPhoneBroadcast(page.context);
			} else if(item.type == 2) {
				LockScreenActivity.sendMessageBroadcast(page.context);
			} else {
				try {
					LockScreenActivity.launchApp(page.context, page, item.packageName, false);
				} catch(Exception e) {
				}
			}
		}
	}

}
