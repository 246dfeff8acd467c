/*
 * Activity for screens that can be opened from the lock screen. If started with
 * running_in_lockscreen true or missing, it registers a HomeKeyReceiver for close-system-dialogs
 * and screen-off broadcasts in onCreate and unregisters it in onDestroy. In that mode it also
 * finishes itself on resume during a phone call, and back returns to the lock screen; otherwise
 * back opens MainActivity. The static handleHomeKeyIntent reacts to a home or recent-apps reason
 * by closing the calling activity unless it is the lock screen and then showing the warning
 * window.
 */
package com.dalvodor.lockscreen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dalvodor.lockscreen.ui.HomeWarningWindow;
import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.wallpaper.sb.R;

public class LockScreenGuardActivity extends BaseActivity {

	/**
	 * Static, so the toast throttle is shared by every activity that calls handleHomeKeyIntent.
	 */
	private static long lastHomeKeyTime = 0;

	/**
	 * Acts only on the reason extra of the given intent, and swallows any exception so a bad
	 * intent does nothing.
	 */
	public static void handleHomeKeyIntent(Activity activity, Intent intent) {
		try {
			String reason = intent.getStringExtra("reason");
			if (reason != null && (reason.equals("homekey") || reason.equals("recentapps"))) {
				// The lock screen itself stays open, and any other activity passed in is finished.
				if ((activity instanceof LockScreenActivity) == false) {
					activity.finish();
				}
				HomeWarningWindow.dismiss();
				HomeWarningWindow.show(activity);
				long currentTime = System.currentTimeMillis();
				// Shows at most one toast per 10 seconds. With presses at 0 s and 4 s only the
				// first shows a toast, and a press at 10.5 s shows another, because
				// lastHomeKeyTime changes only when a toast is shown.
				if ((currentTime - lastHomeKeyTime) > 10000) {
					lastHomeKeyTime = currentTime;
					Toast.makeText(activity.getApplicationContext(), R.string.home_key_pressed, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// In lock-screen mode, back reopens the lock screen with no transition and finishes this
		// screen. Otherwise it opens MainActivity with a slide and then lets the default back
		// handling finish this one.
		if (runningInLockScreen) {
			LockScreenActivity.showLockScreen(this);
			overridePendingTransition(0, 0);
			finish();
		}else {
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			super.onBackPressed();
		}
	}

	private BroadcastReceiver closeReceiver;
	private TelephonyManager telephonyManager;

	/**
	 * Set once in onCreate, and decides whether the receiver is registered and how back and resume
	 * behave.
	 */
	protected boolean runningInLockScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A null intent or a missing extra counts as lock-screen mode, so only an explicit false
		// turns it off.
		if (intent == null || intent.getBooleanExtra("running_in_lockscreen", true)) {
			runningInLockScreen = true;
		}
		if (runningInLockScreen) {
			closeReceiver = new HomeKeyReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(closeReceiver, filter);
			// Obtained only in lock-screen mode, for the call-state check in onResume.
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same condition as the registration in onCreate, and the field is cleared afterwards so
		// the receiver is never unregistered twice.
		if (runningInLockScreen && closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any call state other than idle, meaning ringing or off-hook, closes this screen when it
		// comes back to the front.
		if (runningInLockScreen && telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			finish();
		}
	}

}
