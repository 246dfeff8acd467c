package com.dalvodor.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dalvodor.wallpaper.permission.PermissionStateManager;
import com.dalvodor.wallpaper.sb.R;

class SystemSettingsClickListener implements View.OnClickListener {

	final ControlSettingsActivity activity;

	SystemSettingsClickListener(ControlSettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// When isMiui() is true, the in-app permissions screen opens. Otherwise the system app
		// details page for this package opens.
		if(PermissionStateManager.getInstance().isMiui()){
			Intent intent = new Intent(activity, ManagePermissionsActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}else{
			// If no activity handles the details intent, the exception is dropped and the click
			// does nothing.
			try {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivity(intent);
			} catch (Exception e) {

			}
		}
	}
}
