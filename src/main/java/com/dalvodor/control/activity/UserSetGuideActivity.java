package com.dalvodor.control.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.wallpaper.sb.R;

/**
 * Dialog-style guide that sends the user to a system permission screen. The guide type chooses the
 * text and the target.
 */
public class UserSetGuideActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener{

	// 0: popup window permission, 1: auto start, 2: notification listener
	private int type;

	private LinearLayout popWindowLayout;
	private TextView titleView;
	private TextView subtitleView;
	private TextView subtitle2View;
	private ImageView imageView;
	private ImageView imageView2;

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	@Override
	public void onBackPressed(){
		// Back plays the fade-out, and finishing happens in onAnimationEnd.
		popWindowLayout.startAnimation(fadeOutAnimation);
	}

	@Override
	public void onClick(View view) {
        if(view.getId() == R.id.confirm){
			try {
				// Type 2 opens notification listener settings. Every other type opens the vendor
				// app permission editor for this package.
				if (type == 2) {
					Intent intentNoti = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
					startActivity(intentNoti);
				}else{
					Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
					intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
					intent.putExtra("extra_pkgname", this.getPackageName());
					startActivity(intent);
				}
			} catch (Exception e) {

			}
            // Only type 0 returns 1. Other types return 0, and cancel finishes without setting a
            // result.
            setResult(type == 0 ? 1 : 0);
			finish();
		}else if(view.getId() == R.id.cancel){
			popWindowLayout.startAnimation(fadeOutAnimation);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_permissions_activity);

		titleView = (TextView)findViewById(R.id.dialog_title);
		subtitleView = (TextView)findViewById(R.id.dialog_subtitle);
		subtitle2View = (TextView)findViewById(R.id.dialog_subtitle2);
		imageView = (ImageView)findViewById(R.id.dialog_image);
		imageView2 = (ImageView)findViewById(R.id.dialog_image2);

		Intent intent = getIntent();
		// A missing extra means type 0.
		type = intent.getIntExtra("type", 0);
		// Type 1 matches no branch, so the layout's own texts and the second subtitle and image
		// stay visible.
		if(type == 0){
			titleView.setText(R.string.control_popup_title);
			subtitleView.setText(R.string.control_popup_content);
			imageView.setBackgroundResource(R.drawable.enable_popup_window);
			subtitle2View.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
		}
		if(type == 2){
			titleView.setText(R.string.notification_popup_title);
			String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
			subtitleView.setText(getResources().getString(R.string.notification_popup_content, appName));
			imageView.setBackgroundResource(R.drawable.enable_popup_notification);
			subtitle2View.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
		}

		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_fade_out);
		// Only the fade-out has a listener, so only its end finishes the activity.
		fadeOutAnimation.setAnimationListener(this);
		popWindowLayout = (LinearLayout)findViewById(R.id.pop_win_layout);
		popWindowLayout.startAnimation(fadeInAnimation);

		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		finish();
		// No enter animation and a fade-out exit, the reverse of the fade-in used when the guide
		// is opened.
		overridePendingTransition(0, R.anim.alpha_fade_out);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
