package com.dalvodor.wallpaper.util;

import java.io.Closeable;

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
}
