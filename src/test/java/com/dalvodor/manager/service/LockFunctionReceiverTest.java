/*
 * Drives the lock-screen functions through broadcasts, sensor events and notifications, and checks
 * their effects on wake locks, the flashlight and the settings screens' sound pools. setUp resets
 * shared statics and registers a proximity sensor and an accelerometer before any service can
 * start listening. Input reaches the code in two ways: send broadcasts an intent and idles the
 * main looper so receivers run before the assertions, and sense hands an event straight to one
 * sensor's listeners. Booleans and ints stored through PrefsHelper act as the settings switches,
 * and each is set before the event it should affect.
 */
package com.dalvodor.manager.service;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.dalvodor.lockscreen.activity.LockFuncSettingsActivity;
import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.activity.LockScreenActivityTest;
import com.dalvodor.lockscreen.activity.UnlockFuncSettingsActivity;
import com.dalvodor.lockscreen.service.NotificationService;
import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the lock settings' switches drive. */
@RunWith(RobolectricTestRunner.class)
public class LockFunctionReceiverTest {

	Application app;
	ShadowSensorManager sensors;
	Sensor proximity, accelerometer;

	@Before
	public void setUp() throws Exception {
		LockScreenActivityTest.resetStatics();
		for (Class<?> c : new Class<?>[] {LockFuncSettingsActivity.class, UnlockFuncSettingsActivity.class}) {
			Field pool = c.getDeclaredField("soundPool");
			pool.setAccessible(true);
			// set with a null target works because soundPool is static. Clearing it matters
			// because a pool left over from an earlier test would break the null check in the
			// sound test.
			pool.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// With a maximum range of 5, a reading of 5 means nothing is near and 0 means something
		// covers the sensor, which is how the wave below is built.
		shadowOf(proximity).setMaximumRange(5);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(proximity);
		sensors.addSensor(accelerometer);
	}

	void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void sense(Sensor sensor, float... values) {
		// The sensor is passed twice: once inside the event, and once to choose which registered
		// listeners receive it.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
	}

	@Test
	public void waveOrShakeWakesTheScreenWhileSwitchedOn() {
		PrefsHelper.putBoolean(app, "enable_lock_shake", true);
		Robolectric.setupService(AlwaysService.class);
		// Takes the first registered listener. With the shake switch on, it should be registered
		// on the accelerometer only.
		SensorEventListener listener = sensors.getListeners().get(0);
		assertTrue(sensors.hasListener(listener, accelerometer));
		assertFalse(sensors.hasListener(listener, proximity));
		// A reading of about gravity, magnitude √(9+96+4) ≈ 10.4, must not count as a shake. The
		// next reading, √(400+324+25) ≈ 27.4, must acquire a held wake lock.
		sense(accelerometer, 3, 9.8f, 2);
		assertNull(ShadowPowerManager.getLatestWakeLock());
		sense(accelerometer, 20, 18, 5);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Cleared so that the later null check sees only wake locks caused by the proximity part.
		ShadowPowerManager.clearWakeLocks();
		// The stop and start broadcasts move the same listener from the accelerometer to the
		// proximity sensor.
		send(new Intent("com.dalvodor.wallpaper.ACTION_SHAKE_SENSOR_STOP"));
		send(new Intent("com.dalvodor.wallpaper.ACTION_AIR_SENSOR_START"));
		assertFalse(sensors.hasListener(listener, accelerometer));
		assertTrue(sensors.hasListener(listener, proximity));
		// A far reading alone does nothing. Only a near reading followed by a far one, 0 then 5,
		// counts as a wave and wakes the screen.
		sense(proximity, 5);
		assertNull(ShadowPowerManager.getLatestWakeLock());
		sense(proximity, 0);
		sense(proximity, 5);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void torchBlinksForCallsAndSmsOnlyWhenSwitchedOn() throws Exception {
		Robolectric.setupService(AlwaysService.class);
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		// With no flashlight switch on, neither a ringing call nor an SMS may turn the torch on.
		send(ringing);
		send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		assertFalse(FlashlightController.getInstance(app).isOn());
		PrefsHelper.putBoolean(app, "enable_sms_flashlight", true);
		send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		assertTrue(FlashlightController.getInstance(app).isOn());
		// Resets the shared statics so that the isOn check below reflects the ringing call, not
		// the earlier SMS.
		LockScreenActivityTest.resetStatics();
		PrefsHelper.putBoolean(app, "enable_lock_flashlight", true);
		send(ringing);
		assertTrue(FlashlightController.getInstance(app).isOn());
	}

	@Test
	public void torchBlinksForKeptQqAndWeChatNotifications() {
		// The listener service is called directly with posted notifications instead of being bound
		// by the system.
		NotificationService service = Robolectric.setupService(NotificationService.class);
		PrefsHelper.putBoolean(app, "enable_weixin_flashlight", true);
		shadowOf(service).addActiveNotification("com.android.mms", 1, new Notification());
		StatusBarNotification sms = service.getActiveNotifications()[0];
		// A notification from a package the switch does not cover must leave the torch off, even
		// with the switch on.
		service.onNotificationPosted(sms);
		assertFalse(FlashlightController.getInstance(app).isOn());
		shadowOf(service).addActiveNotification("com.tencent.mm", 2, new Notification());
		// The kept package's entry is picked by name, so the test does not depend on the order of
		// the active notifications.
		for (StatusBarNotification sbn : service.getActiveNotifications()) {
			if (sbn.getPackageName().equals("com.tencent.mm")) service.onNotificationPosted(sbn);
		}
		assertTrue(FlashlightController.getInstance(app).isOn());
	}

	@Test
	public void lockAndUnlockSoundsPlayAtTheirVolumes() throws Exception {
		Robolectric.setupService(AlwaysService.class);
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		// With the lock sound switched off, turning the screen off must not create a pool at all.
		assertNull(pool(LockFuncSettingsActivity.class));
		PrefsHelper.putBoolean(app, "enable_lock_ringing", true);
		PrefsHelper.putInt(app, "lock_ringing_volume", 50);
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		// Reporting the resource as loaded fires the pool's load listener, where playback is
		// expected. A stored volume of 50 then plays at 0.5 on the left channel.
		shadowOf(pool(LockFuncSettingsActivity.class)).notifyResourceLoaded(R.raw.lock_sound, true);
		assertEquals(0.5f, shadowOf(pool(LockFuncSettingsActivity.class)).getResourcePlaybacks(R.raw.lock_sound).get(0).leftVolume, 0.001f);

		PrefsHelper.putBoolean(app, "enable_unlock_ringing", true);
		// No unlock volume is stored, so the 0.1 checked below is the level the unlock sound falls
		// back to.
		LockScreenActivity.finishUnlock(app);
		shadowOf(pool(UnlockFuncSettingsActivity.class)).notifyResourceLoaded(R.raw.unlock_sound, true);
		assertEquals(0.1f, shadowOf(pool(UnlockFuncSettingsActivity.class)).getResourcePlaybacks(R.raw.unlock_sound).get(0).leftVolume, 0.001f);
	}

	/**
	 * Reads a settings screen's static soundPool by reflection. A null result means no pool has
	 * been created since setUp.
	 */
	static android.media.SoundPool pool(Class<?> screen) throws Exception {
		Field pool = screen.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return (android.media.SoundPool) pool.get(null);
	}
}
