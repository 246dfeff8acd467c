/*
 * Mimics the SlidingMenu library's left menu, which is revealed by sliding the activity's content
 * right, but it honours fewer of the library's settings.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served as a jar): a menu behind the activity's
 * content, shown by sliding the content to the right, by a horizontal drag or by showMenu. Only
 * the members the app calls: left menu, content-sliding attach, full-screen touch.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private View content;
	private int behindOffset;
	private boolean slidingEnabled = true;
	private boolean open;
	private OnClosedListener closedListener;
	private float downX;
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public SlidingMenu(Activity activity) {
		super(activity);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/**
	 * The mode is ignored, and the menu is always on the left, whereas the library also supports a
	 * right menu or menus on both sides.
	 */
	public void setMode(int mode) {
	}

	/**
	 * This is ignored, so touch always follows onInterceptTouchEvent, whereas the library switches
	 * between margin, full-screen and no touch.
	 */
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the content slides, whereas the library can slide the
		// whole window with SLIDING_WINDOW.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layout) {
		menu = LayoutInflater.from(getContext()).inflate(layout, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		addView(menu, 0, params);
		menu.setVisibility(INVISIBLE);
	}

	public void showMenu(boolean animate) {
		slide(true, animate);
	}

	private int openX() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slide(boolean toOpen, boolean animate) {
		boolean closing = open && !toOpen;
		open = toOpen;
		if (toOpen) {
			menu.setVisibility(VISIBLE);
		}
		float x = toOpen ? openX() : 0;
		content.animate().cancel();
		if (animate && getWidth() > 0) {
			content.animate().translationX(x).setDuration(250).withEndAction(new SlideEnd(this, closing));
		} else {
			content.setTranslationX(x);
			new SlideEnd(this, closing).run();
		}
	}

	void slideEnded(boolean closed) {
		if (!open) {
			menu.setVisibility(INVISIBLE);
		}
		if (closed && closedListener != null) {
			closedListener.onClosed();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (open && !dragging) {
			content.setTranslationX(openX());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			// A tap on the content beside an open menu closes it.
			return open && downX >= openX();
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && slidingEnabled) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY) && (open ? dx < 0 : dx > 0)) {
				dragging = true;
				menu.setVisibility(VISIBLE);
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = Math.min(openX(), Math.max(0, (open ? openX() : 0) + event.getX() - downX));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragging || onInterceptTouchEvent(event)) {
				content.setTranslationX(x);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			slide(dragging ? x > openX() / 2 : false, true);
			dragging = false;
			break;
		}
		return true;
	}
}

class SlideEnd implements Runnable {
	final SlidingMenu menu;
	final boolean closed;

	SlideEnd(SlidingMenu menu, boolean closed) {
		this.menu = menu;
		this.closed = closed;
	}

	@Override
	public void run() {
		menu.slideEnded(closed);
	}
}
