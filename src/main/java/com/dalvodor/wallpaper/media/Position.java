/*
 * Holds three indexes locating a wallpaper within the loaded list and its group.
 */
package com.dalvodor.wallpaper.media;

public class Position implements java.io.Serializable {
    public int groupIndex;
    public int globalIndex;
    public int indexInGroup;
}
