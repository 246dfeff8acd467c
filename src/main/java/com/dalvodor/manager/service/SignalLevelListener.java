package com.dalvodor.manager.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Keeps "signal_strength_level", the bars the lock screen's status strip lights: the phone's level
 * 0-4 spread over 0-5 bars, so no signal lights none and a great one all five.
 */
class SignalLevelListener extends PhoneStateListener {

	private final Context context;

	SignalLevelListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		PrefsHelper.putInt(context, "signal_strength_level", Math.round(signalStrength.getLevel() * 5 / 4f));
	}
}
