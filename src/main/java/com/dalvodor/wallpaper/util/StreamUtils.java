package com.dalvodor.wallpaper.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

/**
 * Stream helpers.
 */
public class StreamUtils {

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (Exception e) {
		}
	}

	/** The named file in the app's cache, or null when it is not there. */
	public static File getCacheFile(Context context, String name) {
		File file = new File(context.getCacheDir(), name);
		return file.exists() ? file : null;
	}
}
