package com.dalvodor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

final class DelayedAdwareTask implements Runnable {
	
	final Context context;

	DelayedAdwareTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			if (TextUtils.isEmpty(MobclickAgent.getConfigParams(context, AdwareManager.channel))) {
				if (AppUtils.isNetworkAvailable(context)) {
					AdwareManager.adwareShown = true;
					PrefsHelper.putBoolean(context, AdwareManager.adwareKey(context), true);
				}
			}
			
		} catch (Exception e) {
		}
	}
}
