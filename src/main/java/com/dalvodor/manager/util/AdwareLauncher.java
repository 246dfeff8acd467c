package com.dalvodor.manager.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvodor.wallpaper.sb.R;

/**
 * The promoted apps (string array adware_packages): an empty entry means no promotion.
 */
public class AdwareLauncher {

	public static String getValue(Context context, int index) {
		String[] values = context.getResources().getStringArray(R.array.adware_packages);
		return index >= 0 && index < values.length ? values[index] : "";
	}

	/** Opens the promoted search app of this mode, or its store page when it is not installed. */
	public static void startSearch(Activity activity, int mode) {
		String pkg = getValue(activity, mode);
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/** "package@activity" of the promoted app of this index when it is installed, else "". */
	public static String getLauncherComponent(Context context, int index) {
		String pkg = getValue(context, index);
		Intent intent = pkg.isEmpty() ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
		return intent == null || intent.getComponent() == null ? "" : pkg + "@" + intent.getComponent().getClassName();
	}
}
