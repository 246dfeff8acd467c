/*
 * Collects wallpapers sharing one group name in insertion order and remembers which one was
 * selected by server id.
 */
package com.dalvodor.wallpaper.media;

import java.util.ArrayList;

public class WallpaperGroup {
    private String groupName;
    private ArrayList wallpapers = new ArrayList();
    /**
     * -1 until selectWallpaper finds a match; a failed search leaves the previous value.
     */
    private int selectedIndex;

    public WallpaperGroup(String groupName) {
        this.groupName = groupName;
        this.selectedIndex = -1;
    }

    public Wallpaper getWallpaper(int index) {
        return (Wallpaper) this.wallpapers.get(index);
    }

    public String getName() {
        return this.groupName;
    }

    public void addWallpaper(Wallpaper wallpaper) {
        this.wallpapers.add(wallpaper);
    }

    public void selectWallpaper(String sid) {
        int index = 0;
        while (index < this.wallpapers.size()) {
            // Stops at the first match, so of duplicate server ids only the earliest is selected.
            if (((Wallpaper) this.wallpapers.get(index)).getServerId().equals(sid)) {
                this.selectedIndex = index;
                return;
            }
            index++;
        }
    }

    public int size() {
        return this.wallpapers.size();
    }
}
