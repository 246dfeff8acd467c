package com.dalvodor.manager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.dalvodor.control.activity.ControlSettingsActivity;
import com.dalvodor.lockscreen.activity.LockSettingsActivity;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.ui.WallpaperStore;
import com.dalvodor.wallpaper.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's hub: it opens the wallpaper store, the lock-screen and control-center settings and the
 * app list, and shows the prompts.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static void rateApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/** The app keeps no offer-wall coins, so the header's coins text stays hidden. */
	public static void updateCoinsText(Activity activity) {
		View coins = activity.findViewById(R.id.coins_text);
		if (coins != null) coins.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		int[] entries = {R.id.main_store, R.id.main_lock, R.id.main_control, R.id.main_apps, R.id.main_rate, R.id.main_search};
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		AlwaysService.start(this);
		showPrompt();
	}

	/**
	 * One prompt a start: sharing the app, three times at most from share_notification_time on,
	 * else setting a password until the user takes it up.
	 */
	private void showPrompt() {
		int shareCount = PrefsHelper.getInt(this, "show_share_dialog", 0);
		if (shareCount < 3 && System.currentTimeMillis() >= PrefsHelper.getLong(this, "share_notification_time", 0L)) {
			PrefsHelper.putInt(this, "show_share_dialog", shareCount + 1);
			File file = new File(getCacheDir(), "share.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				BitmapFactory.decodeResource(getResources(), R.drawable.guide1).compress(Bitmap.CompressFormat.JPEG, 90, out);
				StreamUtils.closeQuietly(out);
			} catch (Exception e) {
			}
			new ShareDialog(this, this).showShareContent();
		} else if (!PrefsHelper.getBoolean(this, "show_password_dialog", false)) {
			new SetPasswordDialog(this).showPasswordContent();
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_lock:
			open(LockSettingsActivity.class);
			break;
		case R.id.main_control:
			open(ControlSettingsActivity.class);
			break;
		case R.id.main_apps:
			open(AppListActivity.class);
			break;
		case R.id.main_store:
			open(WallpaperStore.class);
			break;
		case R.id.main_rate:
			new RateDialog(this).showRateContent();
			break;
		case R.id.main_search:
			new SearchDialog(this, this, 0).showSearchContent();
			break;
		}
	}
}
