package com.dalvodor.wallpaper.ui;

import android.graphics.Rect;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Moves each edge of the rectangle in a straight line from start to end.
 */
class RectEvaluator implements TypeEvaluator<Rect> {

	@Override
	public Rect evaluate(float fraction, Rect start, Rect end) {
		return new Rect(start.left + (int) ((end.left - start.left) * fraction),
				start.top + (int) ((end.top - start.top) * fraction),
				start.right + (int) ((end.right - start.right) * fraction),
				start.bottom + (int) ((end.bottom - start.bottom) * fraction));
	}
}
