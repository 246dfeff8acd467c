package com.dalvodor.manager.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvodor.manager.activity.NoisyActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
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

	/** Index of the first promoted app not installed yet (the install gate offers it), or -1. */
	public static int getInstalledId(Context context) {
		String[] values = context.getResources().getStringArray(R.array.adware_packages);
		for (int i = 0; i < values.length; i++) {
			if (!TextUtils.isEmpty(values[i]) && !NoisyActivity.isPackageInstalled(context, values[i])) return i;
		}
		return -1;
	}

	/** Asks to install promoted app id to unlock the feature (1 PIN, 2 fingerprint, 4 camera, 5 air). */
	public static String getInstallMessage(Context context, int id, int feature) {
		return context.getString(R.string.install_app_message,
				context.getResources().getStringArray(R.array.adware_names)[id],
				context.getResources().getStringArray(R.array.install_features)[feature]);
	}

	/** Starts using the feature: its free try is spent, so its next switch-on meets the gate. */
	public static void launch(Context context, int feature, boolean free) {
		setEnabled(context, feature, free);
	}

	/** Whether the feature may still be tried without the gate; try_<key> holds the opposite. */
	public static void setEnabled(Context context, int feature, boolean free) {
		PrefsHelper.putBoolean(context, "try_" + context.getResources().getStringArray(R.array.feature_keys)[feature], !free);
	}
}
