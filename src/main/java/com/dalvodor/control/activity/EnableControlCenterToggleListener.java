package com.dalvodor.control.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dalvodor.control.config.ControlCenterConfig;
import com.dalvodor.control.ui.FloatControlButton;
import com.dalvodor.wallpaper.permission.PermissionStateManager;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class EnableControlCenterToggleListener implements CompoundButton.OnCheckedChangeListener{


	final ControlSettingsActivity activity;

	EnableControlCenterToggleListener(ControlSettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// The preference is stored before any guide or launch, whichever branch runs.
		PrefsHelper.putBoolean(activity, "enable_controlcenter", isChecked);
		if(isChecked) {
			// The guide appears only while it is still needed and isMiui() is true. Otherwise the
			// control center opens directly.
			if(ControlCenterConfig.needsPopupGuide(activity) && PermissionStateManager.getInstance().isMiui()) {
				// guide type 0: popup window permission
				Intent intent = new Intent(activity, UserSetGuideActivity.class);
				intent.putExtra("type", 0);
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.alpha_fade_in, 0);

				FloatControlButton.show(activity, false);
			}else {
				Intent intent = new Intent(activity, ControlCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}else{
			// Turning the switch off only broadcasts a request to hide the floating window.
			Intent intent = new Intent("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_HIDE");
			activity.sendBroadcast(intent);
		}
	}
}
