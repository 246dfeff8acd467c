/*
 * Shows a full-screen wallpaper preview that opens by animating a tapped thumbnail view up to a
 * ViewPager, and closes by animating back down over a blurred background. prepareTransition
 * records the parent, the tapped view and the loader, then startTransition decodes the best cached
 * image and hands it to TransitionImage. closePreview later runs applyBlurAndTransition, or only
 * sets hidePending while an animation is still held in currentTransition. Images come from the
 * shared ImageLoader singleton, with a disk-cached full image preferred over the thumbnail. The
 * desktop, lock-screen and share buttons act on the pager's current page, looked up in
 * wallpaperCollection when it is set and in wallpaperSource otherwise.
 */
package com.dalvodor.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvodor.manager.utils.ManagerUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.media.WallpaperGroup;
import com.dalvodor.wallpaper.media.WallpaperLoader;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WallpaperPager extends FrameLayout implements View.OnClickListener {

    com.nineoldandroids.animation.Animator currentTransition;
    ViewPager pager;
    WallpaperPagerAdapter pagerAdapter;
    TransitionImage transitionImage;
    /**
     * The view the preview opened from; its tag holds the Wallpaper, and its on-screen rect is
     * where the close animation ends when closePreview gets no rect.
     */
    View currentView;
    /**
     * Set instead of starting a second open animation when prepareTransition runs while this view
     * is already visible.
     */
    boolean transitionPending;
    private View parentView;
    /**
     * globalIndex of the tapped wallpaper, compared with the pager's current item to tell whether
     * the user paged away.
     */
    int originalPosition;
    WallpaperLoader wallpaperSource;
    TextView usedWallpapersView;
    FrameLayout controlButtons;
    private Button lockButton;
    private Button desktopButton;
    private ImageView shareButton;
    Context context;
    private Toast toast;
    /**
     * Both durations are set in onFinishInflate before any transition can run.
     */
    private int openDuration;
    private int closeDuration;
    private TransitionListener showListener;
    private TransitionListener hideListener;
    /**
     * End rect handed to closePreview; prepareTransition clears it to null for each new preview.
     */
    private Rect cachedRect;
    WallpaperPagerLoadListener loadListener;
    int pageCount;
    boolean hidePending;
    /**
     * When non-null, pages are looked up here by pager index instead of in wallpaperSource;
     * prepareTransition resets it to null.
     */
    WallpaperGroup wallpaperCollection;

    public WallpaperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Decodes synchronously, so it blocks the calling thread. RGB_565 uses 2 bytes per pixel
     * instead of 4, so a 1080x1920 local image takes about 4 MB rather than 8 MB.
     */
    Bitmap decodeWallpaper(Wallpaper wallpaper) {
        Bitmap bitmap = null;
        try {
            String imageUrl = wallpaper.getFullUrl();
            if (imageUrl != null && imageUrl.startsWith("file:")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                        .considerExifParams(true).decodingOptions(wallpaper.getDecodeOptions()).bitmapConfig(Bitmap.Config.RGB_565).build();
                bitmap = ImageLoader.getInstance().loadImageSync(imageUrl, options);
            } else {
                bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
            }
        } catch (OutOfMemoryError ignore) {
        }
        // Reached when the full image failed to load or ran out of memory; the thumbnail is used
        // so callers still get something to animate.
        if (bitmap == null) {
            bitmap = ImageLoader.getInstance().loadImageSync(wallpaper.getThumbnailUrl());
        }
        return bitmap;
    }

    /**
     * Returns null instead of throwing when the loader raises any Exception.
     */
    Bitmap decodeBitmap(String url, int width, int height) {
        ImageSize imageSize = new ImageSize(width, height);
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.getInstance().loadImageSync(url);
        } catch (Exception ignore) {
        }
        return bitmap;
    }

    File getCachedFile(String url) {
        File cachedFile = ImageLoader.getInstance().getDiskCache().get(url);
        // A disk-cache entry whose file was deleted counts as not cached, so callers can treat
        // null as the single "not on disk" signal.
        if (cachedFile == null || !cachedFile.exists()) {
            cachedFile = null;
        }
        return cachedFile;
    }

    /**
     * Display is asynchronous. WallpaperView targets are wrapped in WallpaperViewAware; any other
     * target is cast to ImageView, which throws ClassCastException for other view types. Non-file
     * URLs, and file URLs whose setup runs out of memory, fall through to the default-option
     * display below.
     */
    final void loadInto(Wallpaper wallpaper, View targetView, ImageLoadingListener listener, boolean thumbnail) {
        String imageUrl = thumbnail ? wallpaper.getThumbnailUrl() : wallpaper.getFullUrl();
        try {
            if (imageUrl != null && imageUrl.startsWith("file:")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                        .decodingOptions(wallpaper.getDecodeOptions()).bitmapConfig(Bitmap.Config.RGB_565).build();
                if (targetView instanceof WallpaperView) {
                    ImageLoader.getInstance().displayImage(imageUrl, new WallpaperViewAware((WallpaperView) targetView), options, listener);
                } else {
                    ImageLoader.getInstance().displayImage(imageUrl, (ImageView) targetView, options, listener);
                }
                // Returning here keeps the default-option display below from starting a second
                // load into the same view.
                return;
            }
        } catch (OutOfMemoryError ignore) {
        }
        if (targetView instanceof WallpaperView) {
            ImageLoader.getInstance().displayImage(imageUrl, new WallpaperViewAware((WallpaperView) targetView), listener);
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, (ImageView) targetView, listener);
        }
    }

    /**
     * Needs currentView and parentView from prepareTransition. A cached full image is decoded at
     * full quality, a cached thumbnail is used next, and with neither on disk it returns false
     * without showing anything; it also returns false if any later step throws.
     */
    final boolean startTransition() {
        Wallpaper wallpaper = (Wallpaper) currentView.getTag();
        Bitmap bitmap = null;
        File cachedFile = getCachedFile(wallpaper.getFullUrl());
        if (cachedFile != null) {
            bitmap = decodeWallpaper(wallpaper);
        } else if ((cachedFile = getCachedFile(wallpaper.getThumbnailUrl())) != null) {
            bitmap = decodeBitmap(wallpaper.getThumbnailUrl(), currentView.getWidth(), currentView.getHeight());
        } else {
            return false;
        }
        boolean isSuccess = false;
        try {
            Rect startRect = new Rect();
            Rect boundsRect = new Rect();
            Point offset = new Point();
            // Both rects are moved into parentView's coordinates. Example: parent at global (0,75)
            // and child at global top 300 give startRect top 225 and boundsRect top 0.
            currentView.getGlobalVisibleRect(startRect);
            parentView.getGlobalVisibleRect(boundsRect, offset);
            startRect.offset(-offset.x, -offset.y);
            boundsRect.offset(-offset.x, -offset.y);
            setVisibility(View.VISIBLE);
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
            transitionImage.setVisibility(View.VISIBLE);
            // The animation is kept so that hideWallpaper can cancel it, and so that
            // closePreview defers closing while it is non-null.
            currentTransition = transitionImage.startTransition(bitmap, startRect, boundsRect, openDuration);
            transitionImage.setTransitionListener(showListener);
            // Clickable during the open animation; the close animation sets it back to false.
            transitionImage.setClickable(true);
            isSuccess = true;
        } catch (Exception ignore) {
        }
        return isSuccess;
    }

    final void startCloseTransition() {
        // Any Exception during close setup is swallowed, so closePreview always returns normally
        // even if setup stopped part-way.
        try {
            applyBlurAndTransition();
        } catch (Exception ignore) {
        }
    }

    /**
     * The close animation always starts from parentView's full bounds. It ends at cachedRect when
     * closePreview supplied one, and otherwise at currentView's on-screen rect.
     */
    private void applyBlurAndTransition() {
        // toBitmap is what the close animation shows; bmpBlured, when non-null, is a separate
        // source for the blurred background.
        Bitmap toBitmap = null;
        Bitmap bmpBlured = null;
        Rect newRect = new Rect();
        Point offset = new Point();
        // newRect becomes parentView's full rect in its own coordinates, and offset is reused
        // below to translate currentView's rect.
        parentView.getGlobalVisibleRect(newRect, offset);
        newRect.offset(-offset.x, -offset.y);
        Rect endRect = null;
        if (cachedRect != null) {
            endRect = cachedRect;
            Wallpaper wallpaper = null;
            if (wallpaperCollection != null) {
                // With an explicit end rect the closing image is the pager's current page, not the
                // tagged wallpaper.
                wallpaper = wallpaperCollection.getWallpaper(pager.getCurrentItem());
            } else {
                wallpaper = wallpaperSource.getWallpaper(pager.getCurrentItem());
            }
            File cachedFile = getCachedFile(wallpaper.getFullUrl());
            // No cached full image: the thumbnail serves as both the animation image and the blur
            // source.
            if (cachedFile == null) {
                toBitmap = decodeBitmap(wallpaper.getThumbnailUrl(), endRect.width(), endRect.height());
                bmpBlured = toBitmap;
            } else {
                toBitmap = decodeWallpaper(wallpaper);
                bmpBlured = null;
            }
            if (bmpBlured == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // below API 17 the thumbnail is used as the blur source
                bmpBlured = decodeBitmap(wallpaper.getThumbnailUrl(), endRect.width(), endRect.height());
            }
        } else {
            endRect = new Rect();
            currentView.getGlobalVisibleRect(endRect);
            endRect.offset(-offset.x, -offset.y);
            Wallpaper wallpaper = (Wallpaper) currentView.getTag();
            // If the user paged to another wallpaper in a collection, it is selected, loaded into
            // currentView (thumbnail when the full image isn't cached) and tagged, so the
            // animation lands on a view showing the same wallpaper.
            if (wallpaperCollection != null && pager.getCurrentItem() != originalPosition) {
                wallpaper = wallpaperCollection.getWallpaper(pager.getCurrentItem());
                wallpaperCollection.selectWallpaper(wallpaper.getServerId());
                loadInto(wallpaper, (ImageView) currentView, null, getCachedFile(wallpaper.getFullUrl()) == null);
                currentView.setTag(wallpaper);
            }
            File cachedFile = getCachedFile(wallpaper.getFullUrl());
            if (cachedFile == null) {
                toBitmap = decodeBitmap(wallpaper.getThumbnailUrl(), currentView.getWidth(), currentView.getHeight());
                bmpBlured = toBitmap;
            } else {
                toBitmap = decodeWallpaper(wallpaper);
                bmpBlured = null;
            }
            if (bmpBlured == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // below API 17 the thumbnail is used as the blur source
                bmpBlured = decodeBitmap(wallpaper.getThumbnailUrl(), currentView.getWidth(), currentView.getHeight());
            }
        }
        // The last argument to blurBackground is 22 when blurring the decoded full image and 10
        // when blurring a thumbnail.
        if (toBitmap != null) {
            if (bmpBlured == null) {
                AppUtils.blurBackground(getContext(), toBitmap, (ImageView) parentView.findViewById(R.id.blur_background), 22);
            } else {
                AppUtils.blurBackground(getContext(), bmpBlured, (ImageView) parentView.findViewById(R.id.blur_background), 10);
            }
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
            currentTransition = transitionImage.startTransition(toBitmap, newRect, endRect, closeDuration);
            transitionImage.setTransitionListener(hideListener);
            transitionImage.setVisibility(View.VISIBLE);
            transitionImage.setClickable(false);
            // The pager is emptied and hidden so only transitionImage is seen while it shrinks.
            pager.setAdapter(null);
            pager.setVisibility(View.GONE);
        } else {
            // Nothing could be decoded, so the preview is hidden at once without an animation.
            hideWallpaper();
        }
    }

    final void showNetworkError() {
        // The previous toast is cancelled so repeated errors replace each other instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();

    }

    protected void hideWallpaper() {
        // Does nothing unless visible, so repeated calls are harmless; it cancels any running
        // animation before hiding every child and itself.
        if (getVisibility() == View.VISIBLE) {
            if (currentTransition != null) {
                currentTransition.cancel();
            }
            pager.setAdapter(null);
            pager.setVisibility(View.GONE);
            transitionImage.setVisibility(View.GONE);
            controlButtons.setVisibility(View.GONE);
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
            setVisibility(GONE);
        }
    }

    public void closePreview(Rect endRect) {
        // The buttons are hidden first on every path, including the deferred one.
        controlButtons.setVisibility(View.GONE);
        // Without a source view there is nothing to animate back to, so the preview just hides.
        if (currentView == null) {
            hideWallpaper();
            return;
        } else if (currentTransition != null) {
            //delay the last close operation.
            hidePending = true;
            return;
        }
        // Must be set before startCloseTransition, which reads it to choose the end rect.
        cachedRect = endRect;
        startCloseTransition();
    }

    /**
     * Entry point for opening; currentChildView's tag must be a Wallpaper with a position. Returns
     * true without animating when already visible, and otherwise returns startTransition's result.
     */
    protected boolean prepareTransition(View parent, View currentChildView, WallpaperLoader loader) {
        parentView = parent;
        currentView = currentChildView;
        wallpaperSource = loader;
        Wallpaper wallpaper = (Wallpaper) currentView.getTag();
        originalPosition = wallpaper.getPosition().globalIndex;
        wallpaperCollection = null;
        cachedRect = null;
        boolean isSuccess = true;
        if (getVisibility() == View.VISIBLE) {
            transitionPending = true;
        } else {
            isSuccess = startTransition();
        }
        return isSuccess;
    }

    /**
     * Example: originalPosition 4 and current item 7 returns 7; staying on 4 returns -1. It also
     * returns -1 while a collection is in use or while transitionImage is showing.
     */
    protected int getChangedPosition() {
        if (wallpaperCollection != null || transitionImage.getVisibility() == View.VISIBLE) {
            return -1;
        }
        int currentPosition = pager.getCurrentItem();
        if (originalPosition != currentPosition) {
            return currentPosition;
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        if (desktopButton == view) {
            Wallpaper wallpaper = null;
            if (wallpaperCollection != null) {
                wallpaper = wallpaperCollection.getWallpaper(pager.getCurrentItem());
            } else {
                wallpaper = wallpaperSource.getWallpaper(pager.getCurrentItem());
            }
            File wallpaperFile = AppUtils.getWallpaperFile(getContext(), wallpaper.getFullUrl());
            // A WallpaperStore context gets first chance via setLiveWallpaper; only when the
            // context isn't one, or that call returns false, is the image applied as a static
            // wallpaper.
            if (!(context instanceof WallpaperStore) || !((WallpaperStore) context).setLiveWallpaper(wallpaper)) {
                // With storage not ready and no local file, the URL is saved under a preference
                // key and a delay toast is shown instead of applying now.
                if (!AppUtils.isStorageReady() && (wallpaperFile == null || !wallpaperFile.exists())) {
                    PrefsHelper.putString(getContext(), "loading_desk_wallpaper_url", wallpaper.getFullUrl());
                    Toast.makeText(getContext(), R.string.wallpaper_set_delay, Toast.LENGTH_SHORT).show();
                } else {
                    boolean result = AppUtils.applyWallpaper(getContext(), wallpaper, true);
                    if (result) {
                        Toast.makeText(getContext(), R.string.wallpaper_set_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), R.string.wallpaper_set_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The analytics event is sent on every path, including the deferred one, tagged local
            // when the URL starts with "file".
            if (wallpaper.getFullUrl() != null && wallpaper.getFullUrl().startsWith("file")) {
                MobclickAgent.onEvent(getContext(), "set_local_wallpaper", "desktop");
            } else {
                MobclickAgent.onEvent(getContext(), "set_online_wallpaper", "desktop");
            }
        } else if (lockButton == view) {
            Wallpaper wallpaper = null;
            if (wallpaperCollection != null) {
                wallpaper = wallpaperCollection.getWallpaper(pager.getCurrentItem());
            } else {
                wallpaper = wallpaperSource.getWallpaper(pager.getCurrentItem());
            }
            File wallpaperFile = AppUtils.getLockscreenFile(getContext(), wallpaper.getFullUrl());
            // Unlike the desktop path there is no storage check: a missing lock-screen file alone
            // defers the request.
            if (wallpaperFile == null || !wallpaperFile.exists()) {
                PrefsHelper.putString(getContext(), "loading_lockscreen_wallpaper_url", wallpaper.getFullUrl());
                Toast.makeText(getContext(), R.string.wallpaper_set_delay, Toast.LENGTH_SHORT).show();
            } else {
                boolean result = AppUtils.applyLockscreenWallpaper(getContext(), wallpaper, true, true);
                if (result) {
                    Toast.makeText(getContext(), R.string.wallpaper_set_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.wallpaper_set_fail, Toast.LENGTH_SHORT).show();
                }
            }
            if (wallpaper.getFullUrl() != null && wallpaper.getFullUrl().startsWith("file")) {
                MobclickAgent.onEvent(getContext(), "set_local_wallpaper", "lockscreen");
            } else {
                MobclickAgent.onEvent(getContext(), "set_online_wallpaper", "lockscreen");
            }
        } else if (shareButton == view) {
            Wallpaper wallpaper = null;
            if (wallpaperCollection != null) {
                wallpaper = wallpaperCollection.getWallpaper(pager.getCurrentItem());
            } else {
                wallpaper = wallpaperSource.getWallpaper(pager.getCurrentItem());
            }
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            File localWallpaperFile = diskCache.get(wallpaper.getFullUrl());
            File thumbFile = diskCache.get(wallpaper.getThumbnailUrl());
            // Without a cached full image the thumbnail becomes the main image and there is no
            // separate preview; a missing thumbnail file is dropped.
            if (localWallpaperFile == null || !localWallpaperFile.exists()) {
                localWallpaperFile = thumbFile;
                thumbFile = null;
            } else if (thumbFile != null && !thumbFile.exists()) {
                thumbFile = null;
            }
            if (localWallpaperFile != null && localWallpaperFile.exists()) {
                // Readable by all users so the app receiving the share can open the file by path.
                localWallpaperFile.setReadable(true, false);
                if (thumbFile != null) {
                    thumbFile.setReadable(true, false);
                }
                // In-app sharing passes both paths; otherwise the thumbnail path is preferred when
                // one exists.
                if (ManagerUtils.useInAppShare(context)) {
                    Intent intent = new Intent(getContext(), ShareActivity.class);
                    intent.putExtra(ShareActivity.EXTRA_SHARE_URL, wallpaper.getFullUrl());
                    intent.putExtra(ShareActivity.EXTRA_SHARE_TYPE, ShareActivity.TYPE_DEFAULT);
                    intent.putExtra(ShareActivity.EXTRA_IMAGE_PATH, localWallpaperFile.getAbsolutePath());
                    if (thumbFile != null) {
                        intent.putExtra(ShareActivity.EXTRA_THUMB_PATH, thumbFile.getAbsolutePath());
                    }
                    getContext().startActivity(intent);
                } else {
                    String path = thumbFile == null ? localWallpaperFile.getAbsolutePath() : thumbFile.getAbsolutePath();
                    String url = "https://play.google.com/store/apps/details?id=com.dalvodor.wallpaper.sb";
                    ShareActivity.share(context, path, url);
                }
                // Logged only when a file was actually found and shared.
                MobclickAgent.onEvent(getContext(), "click_share_wallpaper");
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        transitionImage = (TransitionImage) findViewById(R.id.animation_wallpaper);
        transitionImage.setVisibility(View.GONE);
        pager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new WallpaperPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setVisibility(View.GONE);
        // ViewPager ignores page transformers below API 11, so none is set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pager.setPageTransformer(true, new DepthPageTransformer(this));
        }
        pager.setOnPageChangeListener(new PageChangeListener(this));
        controlButtons = (FrameLayout) findViewById(R.id.control_buttons);
        controlButtons.setVisibility(View.GONE);
        lockButton = (Button) findViewById(R.id.btn_lock_wallpaper);
        lockButton.setOnClickListener(this);
        desktopButton = (Button) findViewById(R.id.btn_desktop_wallpaper);
        desktopButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.btn_share_wallpaper);
        shareButton.setOnClickListener(this);
        usedWallpapersView = (TextView) findViewById(R.id.btn_used_wallpapers);
        usedWallpapersView.setCompoundDrawablePadding(20);
        usedWallpapersView.setVisibility(INVISIBLE);

        // Twice the platform short animation time, e.g. 200 ms becomes 400 ms.
        openDuration = getResources().getInteger(android.R.integer.config_shortAnimTime) * 2;
        closeDuration = getResources().getInteger(android.R.integer.config_shortAnimTime) * 2;
        // The listeners are created once and reused for every open and close.
        showListener = new ShowListener(this);
        hideListener = new PagerTransitionListener(this);
        loadListener = new WallpaperPagerLoadListener(this);
    }
}
