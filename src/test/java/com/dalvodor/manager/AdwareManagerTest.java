/*
 * Tests when AdwareManager switches promotions on and what the application sets up at startup. The
 * decision draws on a stored show_adware switch, the time the guide was shown, and an online
 * parameter that these tests supply through a system property under the key below. setUp clears
 * the static channel and the stored switch, and tearDown removes the property, so each case starts
 * from the same state.
 */
package com.dalvodor.manager;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.location.LocationClient;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdwareManagerTest {

	private Context context;
	/**
	 * Property key for the online parameter; the channel read from it is the part after
	 * "umeng.config.", here "official1".
	 */
	private final String key = "umeng.config.official1";

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The channel is static, so it is cleared before each test.
		AdwareManager.channel = null;
		PrefsHelper.putBoolean(context, "show_adware", false);
	}

	@After
	public void tearDown() {
		System.clearProperty(key);
	}

	@Test
	public void startUpConfiguresImageLoaderAndOnlyChineseLocationClient() {
		assertTrue(ImageLoader.getInstance().isInited());
		// Under the default locale no location client is created; only the zh qualifier below
		// creates one, and it is not started.
		assertNull(((MyApplication) context).locationClient);
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseStartUpSetsUpLocationClient() {
		LocationClient client = ((MyApplication) context).locationClient;
		assertNotNull(client);
		assertFalse(client.isStarted());
	}

	@Test
	public void storedSwitchWins() {
		PrefsHelper.putBoolean(context, "show_adware", true);
		// A stored true switch turns promotions on without reading the online parameter, so the
		// channel stays null.
		AdwareManager.checkAndShowAdware(context);
		assertTrue(AdwareManager.adwareShown);
		assertNull(AdwareManager.channel);
	}

	@Test
	public void switchesOnSixMinutesAfterTheGuide() {
		// The guide time is set seven minutes back, past six, so promotions switch on at once and
		// the switch is saved.
		PrefsHelper.putLong(context, "show_guide_time1", System.currentTimeMillis() - 7 * 60 * 1000L);
		AdwareManager.checkAndShowAdware(context);
		assertTrue(AdwareManager.adwareShown);
		assertTrue(PrefsHelper.getBoolean(context, "show_adware", false));
	}

	@Test
	public void onlineParameterKeepsPromotionsOff() {
		// "off" with the guide shown just now: the channel is recorded, and after 11 seconds
		// promotions are still off.
		System.setProperty(key, "off");
		PrefsHelper.putLong(context, "show_guide_time1", System.currentTimeMillis());
		AdwareManager.checkAndShowAdware(context);
		assertEquals("official1", AdwareManager.channel);
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertFalse(AdwareManager.adwareShown);
	}

	@Test
	public void emptyOnlineParameterSwitchesOnTenSecondsLaterOnlyWithNetwork() {
		AdwareManager.checkAndShowAdware(context);
		// With no parameter, promotions are still off at 9 seconds and on by 11, i.e. the switch
		// comes at the ten-second mark.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertFalse(AdwareManager.adwareShown);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(AdwareManager.adwareShown);
		assertTrue(PrefsHelper.getBoolean(context, "show_adware", false));

		PrefsHelper.putBoolean(context, "show_adware", false);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same ten-second wait ends with promotions still off.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdwareManager.checkAndShowAdware(context);
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertFalse(AdwareManager.adwareShown);
	}
}
