package com.dalvodor.manager.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalvodor.manager.service.AppDownloadService;
import com.dalvodor.manager.ui.MiuiDialog;
import com.dalvodor.wallpaper.sb.R;

/**
 * Hosts the install warning for the promoted app of extra "index" (AlwaysService starts it), and
 * the package helpers.
 */
public class NoisyActivity extends BaseActivity implements DialogInterface.OnDismissListener {

	MiuiDialog warningDialog;

	public static boolean isPackageInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** Downloads the APK at url (title name, package pkg) and offers its install when done. */
	static void scheduleInstall(Context context, String url, String pkg, String name) {
		context.startService(new Intent(context, AppDownloadService.class)
				.putExtra("url", url).putExtra("package", pkg).putExtra("name", name));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = getIntent().getIntExtra("index", 1);
		warningDialog = new MiuiDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		warningDialog.setCanceledOnTouchOutside(false);
		warningDialog.setOnKeyListener(new NoisyBackKeyListener(this));
		warningDialog.setOnDismissListener(this);
		warningDialog.show();
		warningDialog.setMessage(getString(R.string.noisy_message));
		warningDialog.setSureButton(getString(R.string.noisy_install), new ActionClickListener(this,
				AppListActivity.getDownloadUrl(index), AppListActivity.packageNames[index], AppListActivity.shortNames[index]));
		warningDialog.setCancelButton(getString(R.string.cancel), new DismissClickListener(this));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
