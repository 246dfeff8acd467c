package com.dalvodor.wallpaper.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view about the Y axis over 800 ms and reports progress on each frame. The camera is
 * created in initialize, which must run before any frame is applied.
 */
public class FlipAnimation extends Animation {
	private Camera camera;
	private FlipProgressListener listener;
	private final float pivotX;
	private final float pivotY;
	private boolean reverse;

	public FlipAnimation(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;

		setDuration(800);
	}

	public void setProgressListener(FlipProgressListener listener) {
    	this.listener = listener;
    }
	
	public void setReverse(boolean reverse) {
    	this.reverse = reverse;
    }

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		if (listener != null)
			listener.onProgress(interpolatedTime);
		float fromDegrees;
		float toDegrees;
		if (reverse) {
			fromDegrees = 0.0f;
			toDegrees = 180.0f;
		} else if (!reverse) {
			fromDegrees = 360.0f;
			toDegrees = 180.0f;
		} else {
			fromDegrees = 0.0f;
			toDegrees = 0.0f;
		}
		// Forward goes from 360 to 180 degrees and reverse from 0 to 180, so both are edge-on (270
		// or 90) at t=0.5. The depth peaks at 155 there and is 0 at both ends.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;

		// After the midpoint, 180 is subtracted so the second half is not mirrored. For example,
		// forward at t=0.75 gives 225-180=45 degrees.
		boolean centerGreaterThanHalf = interpolatedTime > 0.5f;
		if (centerGreaterThanHalf)
			degrees = degrees - 180.0f;

		// Depth z-location for this interpolated time value.
		float depthZ = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310;

		Matrix matrix = transformation.getMatrix();

		// Save camera before transformations.
		camera.save();

		// Translate to depth and rotate degress on the Y-axis.
		camera.translate(0.0f, 0.0f, depthZ);
		camera.rotateY(degrees);

		// Apply this transformation to whatever this animation is animating.
		camera.getMatrix(matrix);

		// Restore camera to undo transformations we've applied for the next
		// time through.
		camera.restore();

		// Translate so the rotation happens around the pivot point instead of
		// around the top-left corner of the view.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Each initialize creates a fresh Camera for applyTransformation.
		camera = new Camera();
	}
}
