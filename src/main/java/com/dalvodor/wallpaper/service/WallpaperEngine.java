/*
 * Draws the desktop wallpaper onto the engine's surface. The bitmap is scaled to cover the whole
 * canvas and panned by the launcher's horizontal scroll offset, or centred in preview. The bitmap
 * lives on the service and comes from the local wallpaper file, or the cache file in preview.
 * Failing that, an asynchronous download starts while the thumbnail is shown, and if no URL is set
 * or nothing decodes, a bundled default asset is used. In preview a spinner is overlaid. As that
 * spinner's Drawable.Callback, the engine turns each frame request into a delayed post on a
 * main-looper handler and redraws the whole frame on invalidation.
 */
package com.dalvodor.wallpaper.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalvodor.manager.util.BitmapUtils;
import com.dalvodor.wallpaper.task.WallpaperApplier;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.util.StreamUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class WallpaperEngine extends WallpaperService.Engine implements Drawable.Callback {

    /**
     * Horizontal scroll position from onOffsetsChanged, where 0 shows the bitmap's left edge and 1
     * its right edge.
     */
    private float offset;

    /**
     * Created in onCreate and needed by scheduleDrawable once the spinner starts.
     */
    private Handler handler;

    private AnimationDrawable loadingAnimation;

    /**
     * Null before onCreate and after onDestroy, and drawFrame does nothing then.
     */
    private SurfaceHolder surfaceHolder;

    final LiveWallpaperService service;

    WallpaperEngine(LiveWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its superclass constructor needs the
        // enclosing service as the qualifying instance.
        service.super();
        this.service = service;
    }

    private Bitmap loadBitmap(String fullUrl) {
        Bitmap bitmap = null;
        File file;
        // The live engine reads the applied wallpaper file, while the preview engine reads the
        // cache file for the URL.
        if (!isPreview()) {
            file = AppUtils.getWallpaperFile(service, fullUrl);
        } else {
            file = AppUtils.getCacheFile(fullUrl);
        }
        if (file != null) {
            if (file.exists()) {
                InputStream in = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = BitmapUtils.calculateInSampleSize(service,
                            file.getPath(), 0, 0);
                    // RGB_565 uses two bytes per pixel instead of four and drops transparency.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;

                    in = new FileInputStream(file.getAbsoluteFile());
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
        }
        return bitmap;
    }

    private boolean loadWallpaperBitmap() {
        // A recycled bitmap counts as missing. That is what makes a draw after recycleWallpaper or
        // another engine's onDestroy reload the image.
        if (service.wallpaperBitmap == null || service.wallpaperBitmap.isRecycled()) {
            String fullUrl = PrefsHelper.getString(service, "desktop_wallpaper_url", null);
            if (!TextUtils.isEmpty(fullUrl)) {
                service.wallpaperBitmap = loadBitmap(fullUrl);

                if (service.wallpaperBitmap == null) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                            .cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
                    // The listener replaces the bitmap when the download finishes and redraws, and
                    // it shows the spinner while loading in preview.
                    ImageLoader.getInstance().loadImage(fullUrl, options, new ImageLoadListener(this));

                    fullUrl = PrefsHelper.getString(service, "desktop_thumbnail_url", null);
                    // The thumbnail fills in meanwhile; if it also yields nothing, the default
                    // asset is used below.
                    service.wallpaperBitmap = loadBitmap(fullUrl);
                }
            }
            if (service.wallpaperBitmap == null) {
                return loadDefaultBitmap();
            }
        }
        // False is returned only when the default asset also fails, and drawFrame then draws
        // nothing.
        return true;
    }

    private boolean loadDefaultBitmap() {
        InputStream is = null;
        try {
            is = service.getAssets().open("default.jpg");
            // The asset is decoded at full size without sampling.
            service.wallpaperBitmap = BitmapFactory.decodeStream(is);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    final void drawFrame() {
        if (surfaceHolder != null) {
            Canvas canvas = surfaceHolder.lockCanvas();
            // lockCanvas returns null when the surface cannot be drawn on, for example after it
            // has been destroyed.
            if (canvas == null) {
                return;
            }
            try {
                // The finally block still posts the locked canvas on this early return.
                if (!loadWallpaperBitmap()) {
                    return;
                }
                int width = canvas.getWidth();
                int height = canvas.getHeight();


                int bitmapWidth = service.wallpaperBitmap.getWidth();
                int bitmapHeight = service.wallpaperBitmap.getHeight();

                float scale;
                float x, y;
                float offset = this.offset;
                if (isPreview()) {
                    offset = 0.5f;
                }
                // scale to fill the canvas and shift along the longer side by the scroll offset
                if (bitmapWidth * height > width * bitmapHeight) {
                    scale = (float) height / bitmapHeight;
                    x = (width - bitmapWidth * scale) * offset;
                    y = 0;
                } else {
                    scale = (float) width / bitmapWidth;
                    x = 0;
                    y = (height - bitmapHeight * scale) * offset;
                }

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Casting to int snaps the translation to whole pixels.
                matrix.postTranslate((int) (x + 0.5f), (int) (y + 0.5f));
                canvas.drawBitmap(service.wallpaperBitmap, matrix, null);

                if (loadingAnimation != null) {
                    Rect bounds = loadingAnimation.getBounds();
                    x = (width - bounds.width()) / 2;
                    y = (height - bounds.height()) / 2;

                    // The current animation frame is cast to BitmapDrawable and drawn centred. The
                    // centre uses integer division.
                    canvas.drawBitmap(((BitmapDrawable) loadingAnimation.getCurrent()).getBitmap(), x, y, null);
                }
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    void setLoading(boolean loading) {
        if (loading) {
            // The spinner appears only in preview and is created once; start triggers
            // scheduleDrawable for each following frame.
            if (loadingAnimation == null && isPreview()) {
                loadingAnimation = (AnimationDrawable) service.getResources().getDrawable(R.drawable.loading);
                loadingAnimation.setCallback(this);
                loadingAnimation.start();
            }
        } else {
            if (loadingAnimation != null) {
                loadingAnimation.stop();
                loadingAnimation = null;
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Each spinner frame change redraws the whole wallpaper with the new frame on top.
        drawFrame();
    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
                            boolean resultRequested) {

        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // A pending "preview" flag seen by a non-preview engine applies the stored desktop
        // wallpaper id and clears the flag, so this happens once.
        if (PrefsHelper.getBoolean(service, "preview", false) && !isPreview()) {
            String id = PrefsHelper.getString(service, "desktop_wallpaper_id", null);
            WallpaperApplier.apply(service, id, false);
            PrefsHelper.putBoolean(service, "preview", false);
        }
        handler = new Handler(Looper.getMainLooper());
        // The holder is stored before loading, so a download completing later through
        // ImageLoadListener can already draw.
        this.surfaceHolder = surfaceHolder;
        loadWallpaperBitmap();
    }

    @Override
    public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
        super.onDesiredSizeChanged(desiredWidth, desiredHeight);
    }

    @Override
    public void onDestroy() {
        Log.d("XXX", "onDestroy");
        // The bitmap is shared on the service, so recycling it here makes any other engine reload
        // on its next draw.
        if (service.wallpaperBitmap != null) {
            service.wallpaperBitmap.recycle();
            service.wallpaperBitmap = null;
        }
        surfaceHolder = null;
        super.onDestroy();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        this.offset = xOffset;
        // Each scroll change redraws immediately with the new pan.
        drawFrame();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                 int height) {
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        Log.d("XXX", "onSurfaceDestroyed");
        // Stopping the spinner ends its frame callbacks, so they no longer try to draw on the
        // destroyed surface.
        setLoading(false);
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
        drawFrame();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (loadingAnimation != null) {
            // Passing false for restart pauses frame scheduling while hidden and continues from
            // the current frame when visible again.
            loadingAnimation.setVisible(visible, false);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The drawable gives an absolute uptime; a time already past yields a negative delay,
        // which posts the frame at once.
        long delay = when - SystemClock.uptimeMillis();
        handler.postDelayed(what, delay);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        handler.removeCallbacks(what);
    }

}
