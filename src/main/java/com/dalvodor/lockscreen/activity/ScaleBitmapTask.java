/*
 * Background task that fills LockScreenActivity.blurredWallpaper from sharpWallpaper. On low
 * memory it calls blurBitmap with the sample size; otherwise it shrinks the sharp bitmap by that
 * factor. The result is stored when the task finishes.
 */
package com.dalvodor.lockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

class ScaleBitmapTask extends AsyncTask {
    final LockScreenActivity activity;
    private int sampleSize;

    public ScaleBitmapTask(LockScreenActivity activity, int sampleSize) {
        this.activity = activity;
        this.sampleSize = sampleSize;
    }

    protected void applyBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null)
            LockScreenActivity.blurredWallpaper = bitmap;
    }

    protected Bitmap scaleBitmap(String... params) {
        try {
            // The else binds to the inner lowMemory check. When a blurred bitmap already exists,
            // the method falls through and returns null, and applyBitmap leaves the existing
            // bitmap in place. Any exception, such as a null sharpWallpaper, also yields null.
            if (LockScreenActivity.blurredWallpaper == null)
                if (this.activity.lowMemory)
                    return LockScreenActivity.blurBitmap(this.activity, LockScreenActivity.sharpWallpaper, sampleSize);
                else {
                    // Scales both axes by 1/sampleSize with filtering. For example, a 1080x1920
                    // wallpaper with sampleSize 4 becomes 270x480.
                    float f = 1.0F / this.sampleSize;
                    Matrix matrix = new Matrix();
                    matrix.postScale(f, f);
                    return Bitmap.createBitmap(LockScreenActivity.sharpWallpaper, 0, 0, LockScreenActivity.sharpWallpaper.getWidth(), LockScreenActivity.sharpWallpaper.getHeight(), matrix, true);
                }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return scaleBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        applyBitmap((Bitmap) result);
    }
}
