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
		// The bounds check drops clicks on positions outside the current list. sortOrder 1 and 2
		// send the phone or message broadcast, other values launch the category, and launch errors
		// are ignored.
		if(page.appItems != null && position >= 0 && position < page.appItems.size()) {
			AppInfo appInfo = (AppInfo)page.appItems.get(position);
			if(appInfo.sortOrder == 1) {
				LockScreenActivity.sendPhoneBroadcast(page.context);
			} else if(appInfo.sortOrder == 2) {
				LockScreenActivity.sendMessageBroadcast(page.context);
			} else {
				try {
					LockScreenActivity.launchApp(page.context, page, appInfo.category, false);
				} catch(Exception e) {
				}
			}
		}
	}

}
