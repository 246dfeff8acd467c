package com.dalvodor.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Decoding sizes for local image files.
 */
public class BitmapUtils {

	/**
	 * Options that decode the image at about screen size, or null when the file is no readable
	 * image.
	 */
	public static BitmapFactory.Options createScaledOptions(Context context, String path) {
		int sampleSize = calculateInSampleSize(context, path, 0, 0);
		if (sampleSize == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	public static String getParentFolderName(String path) {
		return new File(path).getParentFile().getName();
	}

	/**
	 * The largest power of two that keeps the image at least reqWidth x reqHeight (the screen
	 * size when these are 0). Returns 0 when the file is no readable image.
	 */
	public static int calculateInSampleSize(Context context, String path, int reqWidth, int reqHeight) {
		if (reqWidth <= 0 || reqHeight <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			reqWidth = dm.widthPixels;
			reqHeight = dm.heightPixels;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return 0;
		}
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
