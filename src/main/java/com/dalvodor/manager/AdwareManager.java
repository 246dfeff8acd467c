package com.dalvodor.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class AdwareManager {
	
	public static boolean adwareShown = !ConfigFlags.debugMode;
	static String channel;
	private static long adwareDelay = 6 * 60 * 1000L;

	public static int showCount = 1;
	
	public static String adwareKey(Context context) {
		return "show_adware";
	}

	public static boolean isEnabled() {
		return ConfigFlags.enabled;
	}
	
	public static void checkAndShowAdware(final Context context) {
		adwareShown = PrefsHelper.getBoolean(context, adwareKey(context), !ConfigFlags.debugMode);
		if (TextUtils.isEmpty(AdwareLauncher.getValue(context, 0))) {
			adwareShown = false;
			return;
		}
		if (!adwareShown) {
			long time = PrefsHelper.getLong(context, "show_guide_time1", 0L);
			if (time > 0 && System.currentTimeMillis() - time > adwareDelay) {
				PrefsHelper.putBoolean(context, adwareKey(context), true);
				adwareShown = true;
			}
		}
		if (adwareShown) return;
		if (TextUtils.isEmpty(channel)) {
			try {
				channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL")
						+ SystemUtils.getVersionCode(context);
			} catch (Exception e) {
			}
		}
		if (TextUtils.isEmpty(channel)) {
			PrefsHelper.putBoolean(context, adwareKey(context), true);
			adwareShown = true;
			return;
		}
		MobclickAgent.updateOnlineConfig(context);
		if (TextUtils.isEmpty(MobclickAgent.getConfigParams(context, channel))) {
			new Handler().postDelayed(new DelayedAdwareTask(context), 10000L);
		}
	}
}
