package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's analytics and online-config service (the served jar lacks the online-config
 * calls). Events are kept in memory; the online config answers from the system property
 * "umeng.config.&lt;key&gt;", empty when none is set.
 */
public class MobclickAgent {

	/** Every event recorded in this process, as "id" or "id:label". */
	public static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + ":" + label);
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng.config." + key, "");
	}
}
