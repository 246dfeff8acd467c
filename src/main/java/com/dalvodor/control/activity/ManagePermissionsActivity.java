package com.dalvodor.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.control.config.ControlCenterConfig;
import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Lists the permission guides. Each row opens UserSetGuideActivity with its guide type.
 */
public class ManagePermissionsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static so the result survives until the next onResume. It is set in onActivityResult and
	 * cleared once it has been used.
	 */
	private static boolean permissionChanged;

	private ImageView backButton;
	private View enableFloatView;
	private View autoStartView;


	/**
	 * Request code 0 lets onActivityResult here show the floating window again when the guide
	 * closes.
	 */
	public static void startGuide(Activity activity, int type){
		Intent intent = new Intent(activity, UserSetGuideActivity.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.alpha_fade_in, 0);

		// In float mode 3 with moving off (unset reads as on, as in the settings), the floating
		// window is hidden while the guide is up.
		if(ControlCenterConfig.getFloatMode(activity) == 3 && !PrefsHelper.getBoolean(activity, "float_movable", true)){
			Intent intentMove = new Intent("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_HIDE");
			activity.sendBroadcast(intentMove);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			Intent intent = new Intent("com.dalvodor.wallpaper.ACTION_MOVE_FLOATWND_SHOW");
			sendBroadcast(intent);
			// The guide returns 1 only after confirm on type 0, so only the popup guide marks the
			// permission as changed.
			if(resultCode == 1) {
				permissionChanged = true;
			}
		}
	}

	@Override
	public void onBackPressed(){
		Intent intent = new Intent(this, ControlSettingsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// guide type 0: popup window permission, 1: auto start
		if(view == backButton)
			onBackPressed();
		else if(view == enableFloatView)
			startGuide(this, 0);
		else if(view == autoStartView)
			startGuide(this, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manage_permissions_layout);

		backButton = (ImageView) findViewById(R.id.selector_back_button);
		backButton.setOnClickListener(this);

		enableFloatView = findViewById(R.id.control_enable_float);
		enableFloatView.setOnClickListener(this);

		autoStartView = findViewById(R.id.control_auto_start);
		autoStartView.setOnClickListener(this);

		((TextView) findViewById(R.id.version_code)).setText(SystemUtils.getVersionName(this));
		MainActivity.updateCoinsText(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// After the popup guide has been confirmed, the popup guide is no longer requested.
		if(permissionChanged) {
			ControlCenterConfig.setPopupGuideNeeded(this, false);
			permissionChanged = false;
		}
	}
}
