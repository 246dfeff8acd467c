package com.dalvodor.lockscreen.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * The drag callbacks of the sliding panel under its own names, handed to support-v4's
 * ViewDragHelper.
 */
abstract class ViewDragCallback extends ViewDragHelper.Callback {

	public int getDragRange(View child) {
		return 0;
	}

	public int clampVertical(View child, int top, int dy) {
		return 0;
	}

	public void onDragStateChanged(int state) {
	}

	public void onDragReleased(View releasedChild, float xvel, float yvel) {
	}

	public void onDragPositioned(View changedView, int left, int top, int dx, int dy) {
	}

	public abstract boolean canCaptureView(View child, int pointerId);

	@Override
	public final boolean tryCaptureView(View child, int pointerId) {
		return canCaptureView(child, pointerId);
	}

	@Override
	public final int getViewVerticalDragRange(View child) {
		return getDragRange(child);
	}

	@Override
	public final int clampViewPositionVertical(View child, int top, int dy) {
		return clampVertical(child, top, dy);
	}

	@Override
	public final void onViewDragStateChanged(int state) {
		onDragStateChanged(state);
	}

	@Override
	public final void onViewReleased(View releasedChild, float xvel, float yvel) {
		onDragReleased(releasedChild, xvel, yvel);
	}

	@Override
	public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		onDragPositioned(changedView, left, top, dx, dy);
	}
}
