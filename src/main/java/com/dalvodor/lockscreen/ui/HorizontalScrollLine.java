package com.dalvodor.lockscreen.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The Horizontal scroll line of apps.
 * 
 */
public class HorizontalScrollLine extends HorizontalScrollView {
	
	/** Context */
	protected Context context;
	/** The content view of the scroller. */
	protected ViewGroup content;
	/** Apps per screen. */
	protected int pagesPerScreen = 5;
	/** The width of a page. */
	protected int pageWidth;
	/** The handler */
	private Handler handler = new ScrollHandler(this);	
	
	/** Whether touch tracking and the edge bounce are enabled. */
	boolean scrollEnabled = true;
	
	private float lastTouchX;
	
	/**
	 * Instanciate a HorizontalScrollLine when inflating from XML.
	 */
	public HorizontalScrollLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// A page is a fifth of the screen width, e.g. 1080 px gives 216 px, so one screen spans 5
		// pages.
		pageWidth = getResources().getDisplayMetrics().widthPixels / pagesPerScreen;
	}
	
	/**
	 * Scroll to next screen.
	 * 
	 * @param animate Whether with animation.
	 */
	private void scrollForward(boolean animate) {
		if (content != null) {
			// Moves to the next screen boundary. For example, scrollX 500 with 1080 px screens
			// lands on 1080. With 12 children the target is capped at 12×216−1080 = 1512.
			int page = (getScrollX() / (pagesPerScreen * pageWidth)) + 1;
			int scrollTo = (page) * (pagesPerScreen * pageWidth);
			int scrollMax = (content.getChildCount() * pageWidth) - (pagesPerScreen * pageWidth);
			if (scrollTo > scrollMax)
				scrollTo = scrollMax;
			if (animate)
				smoothScrollTo(scrollTo, getScrollY());
			else
				scrollTo(scrollTo, getScrollY());
		}
	}
	
	/**
	 * Animation of bounce feature.
	 */
	private void animateReset() {		
		ObjectAnimator anim = ObjectAnimator.ofFloat(content, "translationX", 0);
		anim.setDuration(300);
		anim.addListener(new ScrollAnimatorListener(this));
		anim.start();
	}
	
	/**
	 * Scroll to the start of the current screen.
	 * 
	 * @param animate Whether animation is needed.
	 */
	private void scrollBack(boolean animate) {
		if (content != null) {
			// Integer division rounds down to the start of the current screen.
			int pageNr = getScrollX() / (pagesPerScreen * pageWidth);
			int scrollTo = pageNr * pagesPerScreen * pageWidth;
			if (scrollTo < 0)
				scrollTo = 0;
			if (animate)
				smoothScrollTo(scrollTo, getScrollY());
			else
				scrollTo(scrollTo, getScrollY());
		}
	}
	
	/**
	 * Control if the scrolling is at the edge of the content view.
	 * 
	 * @return If the scrolling is at the edge of the content view.
	 */
	private boolean isAtEdge() {
		// Counts as an edge only at scroll 0 or exactly at the maximum scroll.
		int offset = content.getMeasuredWidth() - getWidth();
		int scrollLeft = getScrollX();
		if (scrollLeft == 0 || scrollLeft == offset) {
			return true;
		}
		return false;
	}
	
	/**
	 * Layout the screens by reset the width property of each child to page
	 * width.
	 */
	public void layoutPages() {
		// content is re-read from the first child on each call. With a pageWidth of 0 nothing is
		// resized.
		content = (ViewGroup) this.getChildAt(0);
		if (content != null && pageWidth != 0) {
			int childCount = content.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = content.getChildAt(i);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				params.width = pageWidth;
				child.setLayoutParams(params);
			}
			this.requestLayout();
		}
	}
	
	@Override
	public void fling(int velocityX) {
		// Flings faster than 260 px/s in either direction jump a whole screen. They also drop the
		// pending message 200 so it doesn't run after this scroll.
		if (velocityX > 260) {
			handler.removeMessages(200);
			scrollForward(true);
		} else if (velocityX < -260) {
			handler.removeMessages(200);
			scrollBack(true);
		} else {
			super.fling(velocityX);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		layoutPages();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (scrollEnabled) {
				lastTouchX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrollEnabled) {
				// 0 marks "no previous point", so the next MOVE uses a delta of 0. A real touch at
				// x=0 looks the same.
				lastTouchX = 0;
				// Eases the edge translation back to 0 over 300 ms.
				animateReset();
			}
			
			if(pageWidth != 0) {
				handler.removeMessages(200);
				// Sent only once pageWidth is known, and it replaces any pending message 200.
				handler.sendEmptyMessage(200);
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (scrollEnabled) {
				float oldX = lastTouchX;
				if (lastTouchX == 0) {
					oldX = event.getX();
				}
				float newX = event.getX();
				int delta = (int)(oldX - newX);
				lastTouchX = newX;
				if (isAtEdge()) {
					// At an edge the content follows half the drag, e.g. a 40 px drag moves it 20
					// px. The int division rounds 3 down to 1.
					content.setTranslationX(content.getTranslationX() - delta / 2);
				}
			}
			break;
		}
		// The event always reaches the superclass, so normal scrolling continues alongside the
		// bounce.
		return super.onTouchEvent(event);
	}
}
