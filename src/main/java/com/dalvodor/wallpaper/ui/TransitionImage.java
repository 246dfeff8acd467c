/*
 * View that animates a bitmap from one on-screen rectangle to another and draws it centre-cropped
 * at each step. startTransition stores the bitmap, places imageRect at the start rectangle and
 * runs an ObjectAnimator that moves imageRect toward the end rectangle through RectProperty and
 * RectEvaluator. On every frame, onDraw crops the bitmap to imageRect's aspect ratio.
 */
package com.dalvodor.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class TransitionImage extends View {

	private Bitmap bitmap;
	/**
	 * Current on-screen rectangle, moved by the animator; onDraw draws into it.
	 */
	Rect imageRect = new Rect();
	/**
	 * Reused crop region of the bitmap, so onDraw allocates no Rect per frame.
	 */
	private Rect srcRect = new Rect();

	private int bitmapWidth;
	private int bitmapHeight;

	TransitionListener transitionListener;
	private com.nineoldandroids.animation.Animator.AnimatorListener animatorListener = new TransitionAnimatorListener(this);

	public TransitionImage(Context context) {
		super(context);
	}

	public TransitionImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransitionImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * bitmap must be non-null, since its size is read at once; the returned animator lets the
	 * caller cancel or observe the transition.
	 */
	public com.nineoldandroids.animation.Animator startTransition(Bitmap bitmap, Rect startRect, Rect endRect, long duration) {
		this.bitmap = bitmap;
		bitmapWidth = this.bitmap.getWidth();
		bitmapHeight = this.bitmap.getHeight();

		// Only the end value is passed, so the animator reads its start from the property;
		// imageRect must therefore hold startRect before the animator starts.
		imageRect.set(startRect);

		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofObject(this, new RectProperty(), new RectEvaluator(), new Rect[]{endRect}).setDuration(duration);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addListener(animatorListener);
		animator.start();
		return animator;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			final int rectWidth = imageRect.width();
			final int rectHeight = imageRect.height();

			int xImageCrop = 0;
			int yImageCrop = 0;
			// Compares aspect ratios by cross-multiplying to avoid fractions. For a 200x100 bitmap
			// in a 100x100 rect, 20000 > 10000, so xImageCrop = (200 - 100*100/100) * 0.5 = 50 and
			// the source becomes 50,0 to 150,100.
			if (bitmapWidth * rectHeight > bitmapHeight * rectWidth) {
				xImageCrop = (int) ((bitmapWidth - bitmapHeight * rectWidth / rectHeight) * 0.5);
			} else {
				yImageCrop = (int) ((bitmapHeight - bitmapWidth * rectHeight / rectWidth) * 0.5);
			}

			// Trims equal margins from both ends of the wider dimension, keeping the crop centred.
			srcRect.set(xImageCrop, yImageCrop, bitmapWidth - xImageCrop, bitmapHeight - yImageCrop);
			canvas.drawBitmap(bitmap, srcRect, imageRect, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTransitionListener(TransitionListener transitionListener) {
		this.transitionListener = transitionListener;
	}

}
