/*
 * Gets the TransitionImage back once its transition animation has ended.
 */
package com.dalvodor.wallpaper.ui;

interface TransitionListener {
	void onTransitionEnd(TransitionImage image);
}
