/*
 * Keeps the lock-screen extras running from one object that is both a broadcast receiver and a
 * sensor listener. The constructor registers for screen-off, SMS, phone-state and four sensor
 * start/stop broadcasts, and turns each sensor on from its pref. onReceive switches sensors or
 * plays the lock sound or starts the torch, and onSensorChanged turns a wave or a shake into a
 * three-second screen wake. nearTime and shakeTime carry state between sensor events, and release
 * should follow the constructor once to undo both registrations.
 */
package com.dalvodor.manager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.dalvodor.lockscreen.activity.LockFuncSettingsActivity;
import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * What the lock settings switch on, kept running by AlwaysService: a wave over the proximity
 * sensor (air gesture) or a shake wakes the screen, the lock sound plays as the screen goes off,
 * and the torch blinks for an incoming call or SMS.
 */
class LockFunctionReceiver extends BroadcastReceiver implements SensorEventListener {

	/**
	 * Prefix of the sensor broadcasts, as in ACTION + "AIR" + "_SENSOR_START"; onReceive treats
	 * any action starting with it as a sensor switch.
	 */
	static final String ACTION = "com.dalvodor.wallpaper.ACTION_";
	private final Context context;
	private final SensorManager sensorManager;
	/**
	 * Time of the last near proximity reading; it is 0 until one comes, so a far reading before
	 * any near one wakes nothing.
	 */
	private long nearTime;
	private long shakeTime;

	LockFunctionReceiver(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		for (String sensor : new String[] {"AIR", "SHAKE"}) {
			filter.addAction(ACTION + sensor + "_SENSOR_START");
			filter.addAction(ACTION + sensor + "_SENSOR_STOP");
		}
		context.registerReceiver(this, filter);
		listen(Sensor.TYPE_PROXIMITY, PrefsHelper.getBoolean(context, "enable_lock_air", false));
		listen(Sensor.TYPE_ACCELEROMETER, PrefsHelper.getBoolean(context, "enable_lock_shake", false));
	}

	private void listen(int type, boolean on) {
		Sensor sensor = sensorManager.getDefaultSensor(type);
		if (sensor == null) return;
		if (on) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			sensorManager.unregisterListener(this, sensor);
		}
	}

	void release() {
		context.unregisterReceiver(this);
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.startsWith(ACTION)) {
			// Example: ACTION_SHAKE_SENSOR_STOP has no "AIR", so the accelerometer is picked, and
			// it does not end in START, so that sensor is unregistered.
			listen(action.contains("AIR") ? Sensor.TYPE_PROXIMITY : Sensor.TYPE_ACCELEROMETER, action.endsWith("START"));
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			if (PrefsHelper.getBoolean(context, "enable_lock_ringing", false)) LockFuncSettingsActivity.playLockSound(context);
		} else if (action.endsWith("SMS_RECEIVED") ? PrefsHelper.getBoolean(context, "enable_sms_flashlight", false)
				: TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
						&& PrefsHelper.getBoolean(context, "enable_lock_flashlight", false)) {
			// Reached for an SMS only when enable_sms_flashlight is set, and for a phone-state
			// change only when the state is RINGING and enable_lock_flashlight is set.
			FlashlightController.getInstance(context).start(8);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A wave: the hand comes near and is gone again within a second.
			if (event.values[0] < event.sensor.getMaximumRange()) {
				nearTime = now;
				return;
			}
			if (now - nearTime > 1000) return;
		} else {
			// Example: at rest (0, 9.8, 0) the squared size is about 96, under 625, so it is
			// ignored; (20, 15, 0) gives exactly 625 and counts.
			float x = event.values[0], y = event.values[1], z = event.values[2];
			// A shake: about 2.5 g, at most once a second.
			if (x * x + y * y + z * z < 625 || now - shakeTime < 1000) return;
			shakeTime = now;
		}
		((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "lock:wake").acquire(3000);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
