/*
 * Exposes a TransitionImage's imageRect as a property for nineoldandroids animators, which can
 * pair it with RectEvaluator; get hands out a copy, and set writes into the existing rect and
 * redraws.
 */
package com.dalvodor.wallpaper.ui;

import android.graphics.Rect;

import com.nineoldandroids.util.Property;

/**
 * The rectangle a TransitionImage draws its bitmap into.
 */
class RectProperty extends Property<TransitionImage, Rect> {

	RectProperty() {
		super(Rect.class, "imageRect");
	}

	@Override
	public Rect get(TransitionImage image) {
		return new Rect(image.imageRect);
	}

	@Override
	public void set(TransitionImage image, Rect rect) {
		image.imageRect.set(rect);
		image.invalidate();
	}
}
