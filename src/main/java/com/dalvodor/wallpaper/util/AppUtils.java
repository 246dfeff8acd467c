package com.dalvodor.wallpaper.util;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.service.LiveWallpaperService;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;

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

	/** True when the connected network is Wi-Fi. */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isStorageReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A pending desktop wallpaper waits while storage is not ready. */
	public static boolean shouldSkipDeskWallpaper() {
		return !isStorageReady();
	}

	/** The live wallpaper picker can be opened with a component from Jelly Bean on. */
	public static boolean canChangeLiveWallpaper() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** The image loader's disk-cache file of the URL, or null. */
	public static File getCacheFile(String url) {
		return ImageLoader.getInstance().getDiskCache().get(url);
	}

	public static long getDirectorySize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirectorySize(file) : file.length();
			}
		}
		return size;
	}

	/** The app's own copy of the desktop wallpaper image of the URL, or null when none can be made. */
	public static File getWallpaperFile(Context context, String url) {
		return localCopy(context, "desktop", url);
	}

	/** The file the lock screen shows for the URL, or null when none can be made. */
	public static File getLockscreenFile(Context context, String url) {
		return localCopy(context, "lockscreen", url);
	}

	/**
	 * A copy in the app's files, taken from the local file of a file:// URL or else from the disk
	 * cache. Once made it is kept, so the wallpaper outlives a cleared cache.
	 */
	private static File localCopy(Context context, String folder, String url) {
		if (url == null) {
			return null;
		}
		File copy = new File(context.getFilesDir(), folder + "/" + Integer.toHexString(url.hashCode()));
		if (copy.exists()) {
			return copy;
		}
		File source = url.startsWith("file://") ? new File(url.substring(7)) : getCacheFile(url);
		if (source == null || !source.exists()) {
			return null;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			copy.getParentFile().mkdirs();
			in = new FileInputStream(source);
			out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return copy;
		} catch (Exception e) {
			copy.delete();
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}

	/**
	 * Makes the wallpaper the desktop one and stores its URLs and id. The app's live wallpaper, when
	 * it is the active one, is redrawn from them; otherwise the image goes to the WallpaperManager.
	 * False when the image is not on the device or cannot be set.
	 */
	public static boolean applyWallpaper(Context context, Wallpaper wallpaper, boolean byUser) {
		File file = getWallpaperFile(context, wallpaper.getFullUrl());
		if (file == null) {
			return false;
		}
		WallpaperManager manager = WallpaperManager.getInstance(context);
		WallpaperInfo info = manager.getWallpaperInfo();
		if (info == null || !info.getPackageName().equals(context.getPackageName())) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				manager.setStream(in);
			} catch (Exception e) {
				return false;
			} finally {
				StreamUtils.closeQuietly(in);
			}
		}
		PrefsHelper.putString(context, "desktop_wallpaper_url", wallpaper.getFullUrl());
		PrefsHelper.putString(context, "desktop_thumbnail_url", wallpaper.getThumbnailUrl());
		PrefsHelper.putString(context, "desktop_wallpaper_id", wallpaper.getServerId());
		LiveWallpaperService.recycleWallpaper();
		return true;
	}

	/** Puts the image where the lock screen reads it and stores its URL. False when it is not on the device. */
	public static boolean applyLockscreenWallpaper(Context context, Wallpaper wallpaper, boolean byUser, boolean notify) {
		if (getLockscreenFile(context, wallpaper.getFullUrl()) == null) {
			return false;
		}
		PrefsHelper.putString(context, "lockscreen_wallpaper_url", wallpaper.getFullUrl());
		return true;
	}

	/** Shows a blurred copy of the bitmap: it is shrunk by the radius and stretched back with filtering. */
	public static void blurBackground(Context context, Bitmap bitmap, ImageView view, int radius) {
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius),
				Math.max(1, bitmap.getHeight() / radius), true);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageBitmap(small);
	}
}
