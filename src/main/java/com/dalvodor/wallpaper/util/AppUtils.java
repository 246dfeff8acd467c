package com.dalvodor.wallpaper.util;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Network, file, memory and wallpaper helpers shared by the app's parts.
 */
public class AppUtils {

	/** True when any network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Total RAM in MB, from /proc/meminfo; 0 when unreadable. */
	public static long getTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line = reader.readLine();
			reader.close();
			return Long.parseLong(line.replaceAll("\\D", "")) / 1024;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Percent of totalMb in use now. */
	public static int getUsedMemoryPercent(Context context, long totalMb) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return totalMb <= 0 ? -1 : (int) ((totalMb - info.availMem / 1048576) * 100 / totalMb);
	}

	/** Ends the other apps' background processes; gc also collects this app's garbage. */
	public static void clearMemory(Context context, boolean killOthers, boolean gc) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (killOthers && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && info.pkgList != null) {
					for (String pkg : info.pkgList) {
						if (!pkg.equals(context.getPackageName())) am.killBackgroundProcesses(pkg);
					}
				}
			}
		}
		if (gc) System.gc();
	}

	public static boolean isMobileDataEnabled(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
	}

	/** Needs the phone-state permissions that system apps hold; elsewhere it does nothing. */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			Settings.Global.putInt(context.getContentResolver(), "mobile_data", enabled ? 1 : 0);
		} catch (Exception e) {
		}
		try {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
		} catch (Exception e) {
		}
	}

	/** Turns the screen off; works while the app is an active device administrator. */
	public static void lockScreen(Context context) {
		try {
			((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
		} catch (Exception e) {
		}
	}

	public static boolean isScreenOn(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}

	/** After an OutOfMemoryError: frees the image memory cache and/or runs the collector. */
	public static void handleMemoryError(Context context, boolean clearCache, boolean gc) {
		if (clearCache && ImageLoader.getInstance().isInited()) ImageLoader.getInstance().clearMemoryCache();
		if (gc) System.gc();
	}
}
