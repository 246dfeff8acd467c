package com.dalvodor;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own WallpaperManager shadow names an API 36 class and cannot load on SDK 35;
 * this one, set for all tests in robolectric.properties, keeps what the app sets.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
	public static WallpaperInfo info;
	public static byte[] image;
	public static int cleared;

	@Implementation
	protected WallpaperInfo getWallpaperInfo() {
		return info;
	}

	@Implementation
	protected void setStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		image = out.toByteArray();
	}

	@Implementation
	protected void clear() {
		cleared++;
	}
}
