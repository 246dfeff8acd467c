package com.dalvodor.wallpaper.service;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The start callback shows the spinner and the completed-bitmap callback swaps the image in and
 * redraws. The others only stop the spinner, so the thumbnail or default stays.
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final WallpaperEngine engine;

    ImageLoadListener(WallpaperEngine engine) {
        this.engine = engine;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        engine.setLoading(true);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        engine.setLoading(false);
        engine.service.wallpaperBitmap = loadedImage;
        engine.drawFrame();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        engine.setLoading(false);
    }


    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        engine.setLoading(false);
    }
}
