/*
 * Builds an ordered list of local images grouped into runs from the same folder, taken from
 * MediaStore and the camera folder, from a wallpapers-table cursor, or from a copy of an earlier
 * load. loadAll runs off the main thread through WallpaperLoadTask. Each call creates a new loader
 * and stops the previous one through its loading flag. If it finishes uninterrupted, it becomes
 * the initial loader whose list buildGroups later copies. Groups only join consecutive wallpapers,
 * so a folder that reappears after another starts a second group of the same name.
 */
package com.dalvodor.wallpaper.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class WallpaperLoader {
    /**
     * The loader whose loadAll is running; cleared when that load ends or is cancelled.
     */
    private static WallpaperLoader activeLoader;
    /**
     * The first loader created by loadAll, later replaced by each load that completes without
     * being stopped; buildGroups reads from it.
     */
    private static WallpaperLoader initialLoader;
    private Context context;
    private ArrayList groups;
    /**
     * Checked under the loader's lock after each added image; false makes the scan loops stop.
     */
    private boolean loading;
    private ArrayList wallpapers;

    public WallpaperLoader(Context context) {
        this.context = context;
        this.groups = new ArrayList();
        this.wallpapers = new ArrayList();
    }

    public static void startLoad(Context context) {
        new WallpaperLoadTask(context).execute(new String[0]);
    }

    /**
     * Adds lower-cased paths of files ending in ".jpg" or ".jpeg", in any case, and recurses into
     * subfolders.
     * Any exception, such as a null listing, ends the scan of that folder without error.
     */
    private static void scanFolder(ArrayList paths, String root) {
        try {
            File[] files = new File(root).listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    String lowerPath = file.getPath().trim().toLowerCase();
                    if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) {
                        // The stored path is lower-cased but not trimmed, while the extension test
                        // uses the trimmed form.
                        paths.add(file.getPath().toLowerCase());
                    }
                } else if (!file.getAbsolutePath().contains(".thumnail")) {
                    scanFolder(paths, file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the flag makes a running loadAll of that loader leave its scan loop at its next
     * check.
     */
    private static void cancelLoad() {
        if (activeLoader != null) {
            activeLoader.loading = false;
            activeLoader = null;
        }
    }

    /**
     * Loads the MediaStore images, then the camera folder files not already listed there.
     */
    static void loadAll(Context context) {
        cancelLoad();
        WallpaperLoader loader = new WallpaperLoader(context);
        loader.loading = true;
        activeLoader = loader;
        // Only the very first loader is recorded here; later ones replace it at the end only if
        // they were not stopped.
        if (initialLoader == null) {
            initialLoader = loader;
        }

        WallpaperGroup group = null;
        String[] projection = new String[]{"_id", MediaStore.MediaColumns.DATA};
        ArrayList indexedNames = new ArrayList();
        // No sort order is passed, and the loop below walks from the last row backwards.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    Wallpaper wallpaper = new Wallpaper(context, cursor, 2);
                    if (!TextUtils.isEmpty(wallpaper.getFullUrl())) {
                        try {
                            String photoName = wallpaper.getFullUrl().toLowerCase();
                            photoName = photoName.substring(photoName.lastIndexOf("/") + 1);
                            if (!TextUtils.isEmpty(photoName)) {
                                indexedNames.add(photoName);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Rows with null decode options are left out of the list and the groups.
                    if (wallpaper.getDecodeOptions() != null) {
                        if (group != null) {
                            if (!wallpaper.getGroupId().equals(group.getName())) {
                                group = null;
                            }
                        }
                        if (group == null) {
                            group = new WallpaperGroup(wallpaper.getGroupId());
                            loader.groups.add(group);
                        }
                        // Worked example: with 5 wallpapers over 2 groups and the current group
                        // holding 1, the new one gets global 5, in-group 1 and group 1.
                        wallpaper.setPosition(loader.wallpapers.size(), group.size(), loader.groups.size() - 1);
                        group.addWallpaper(wallpaper);
                        loader.wallpapers.add(wallpaper);
                        // Integer division gives 0 only while the whole list holds 1 to 7 images,
                        // so only the first seven added images pause 100 ms each.
                        if (loader.wallpapers.size() / 8 == 0) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        synchronized (loader) {
                            if (!loader.loading) {
                                break;
                            }
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        File cameraRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/camera");
        if (cameraRoot.exists()) {
            ArrayList cameraPaths = new ArrayList();
            scanFolder(cameraPaths, cameraRoot.getAbsolutePath());
            for (int i = 0; i < cameraPaths.size(); i++) {
                String path = (String) cameraPaths.get(i);
                // Camera paths are already lower-cased, so they match the lower-cased names
                // gathered from MediaStore.
                if (!indexedNames.contains(path.substring(path.lastIndexOf("/") + 1))) {
                    // The id is the current list size, not a MediaStore id.
                    Wallpaper wallpaper = new Wallpaper(context, loader.wallpapers.size(), (String) cameraPaths.get(i));
                    if (wallpaper.getDecodeOptions() != null) {
                        // The group left from the MediaStore pass carries over, so camera files in
                        // the same folder as its last image join that group.
                        if (group != null) {
                            if (!wallpaper.getGroupId().equals(group.getName())) {
                                group = null;
                            }
                        }
                        if (group == null) {
                            group = new WallpaperGroup(wallpaper.getGroupId());
                            loader.groups.add(group);
                        }
                        wallpaper.setPosition(loader.wallpapers.size(), group.size(), loader.groups.size() - 1);
                        group.addWallpaper(wallpaper);
                        loader.wallpapers.add(wallpaper);
                        if (loader.wallpapers.size() / 8 == 0) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        synchronized (loader) {
                            if (!loader.loading) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A load that ran to the end without being stopped replaces the initial loader and flags
        // the old one to stop.
        if (loader.loading && initialLoader != loader) {
            initialLoader.loading = false;
            initialLoader = loader;
        }
        loader.loading = false;
        if (activeLoader == loader) {
            activeLoader = null;
        }
    }

    public Wallpaper getWallpaper(int index) {
        return (Wallpaper) this.wallpapers.get(index);
    }

    /**
     * Copies the initial loader's wallpapers into this loader, regrouping them and rewriting each
     * shared Position relative to this loader's list; does nothing if loadAll has never been
     * called.
     */
    public void buildGroups() {
        if (initialLoader != null) {
            WallpaperGroup group = null;
            int size = initialLoader.getCount();
            for (int i = 0; i < size; i++) {
                Wallpaper wallpaper = initialLoader.getWallpaper(i);
                if (group != null) {
                    if (!wallpaper.getGroupId().equals(group.getName())) {
                        group = null;
                    }
                }
                if (group == null) {
                    group = new WallpaperGroup(wallpaper.getGroupId());
                    this.groups.add(group);
                }
                wallpaper.setPosition(this.wallpapers.size(), group.size(), this.groups.size() - 1);
                group.addWallpaper(wallpaper);
                this.wallpapers.add(wallpaper);
            }
        }
    }

    /**
     * Reads rows of the wallpapers table in cursor order, groups consecutive rows by gid, then
     * closes the cursor; a null or empty cursor adds nothing.
     */
    public void loadFromCursor(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            WallpaperGroup group = null;
            do {
                Wallpaper wallpaper = new Wallpaper(this.context, cursor, 1);
                if (group != null) {
                    if (!wallpaper.getGroupId().equals(group.getName())) {
                        group = null;
                    }
                }
                if (group == null) {
                    group = new WallpaperGroup(wallpaper.getGroupId());
                    this.groups.add(group);
                }
                wallpaper.setPosition(this.wallpapers.size(), group.size(), this.groups.size() - 1);
                group.addWallpaper(wallpaper);
                this.wallpapers.add(wallpaper);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
    }

    public int getCount() {
        return this.wallpapers != null ? this.wallpapers.size() : 0;
    }
}
