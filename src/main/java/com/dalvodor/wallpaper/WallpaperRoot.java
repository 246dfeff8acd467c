/*
 * Declares an empty final class with no members in the wallpaper package.
 */
package com.dalvodor.wallpaper;

public final class WallpaperRoot {
}
