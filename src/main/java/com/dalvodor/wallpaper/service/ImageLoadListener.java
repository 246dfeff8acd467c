package com.dalvodor.wallpaper.service;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The start callback shows the spinner and the completed-bitmap callback swaps the image in and
 * redraws. The others do nothing, so the thumbnail or default stays.
 */
class ImageLoadListener implements com.b.a.b.f.a {

    final WallpaperEngine engine;

    ImageLoadListener(WallpaperEngine engine) {
        this.engine = engine;
    }
    @Override
    public void a(String imageUri, View view) {
        engine.setLoading(true);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        engine.setLoading(false);
        engine.service.wallpaperBitmap = loadedImage;
        engine.drawFrame();
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
    }


    @Override
    public void b(String imageUri, View view) {
    }
}
