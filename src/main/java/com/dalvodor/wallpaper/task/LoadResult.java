package com.dalvodor.wallpaper.task;

/**
 * Outcome of a server task: rows or a wallpaper were taken, nothing new came, or the request or
 * its reply failed.
 */
public enum LoadResult {
	SUCCESS, EMPTY, FAILED
}
