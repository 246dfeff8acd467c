package com.dalvodor.manager.state;

import android.app.KeyguardManager;
import android.content.Context;

import com.dalvodor.lockscreen.activity.LockScreenActivity;

/**
 * Whether the phone is locked: the app's own lock screen or the system keyguard is up.
 */
public class LockStateHelper {

	public static boolean isLocked(Context context) {
		return LockScreenActivity.lockScreenShown
				|| ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}
}
