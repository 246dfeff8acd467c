package com.dalvodor.wallpaper.permission;

/**
 * Knows whether the phone runs MIUI, whose permission screens need the app's own guides. Read once
 * from the system property ro.miui.ui.version.name.
 */
public class PermissionStateManager {

	private static PermissionStateManager instance;
	private final boolean miui;

	private PermissionStateManager() {
		String version = "";
		try {
			version = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
					.invoke(null, "ro.miui.ui.version.name");
		} catch (Exception e) {
		}
		miui = version != null && !version.isEmpty();
	}

	public static void init() {
		getInstance();
	}

	public static synchronized PermissionStateManager getInstance() {
		if (instance == null) instance = new PermissionStateManager();
		return instance;
	}

	public boolean isMiui() {
		return miui;
	}
}
