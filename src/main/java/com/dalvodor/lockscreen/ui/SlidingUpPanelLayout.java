package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dalvodor.wallpaper.sb.R;

/**
 * Holds two children: the main view, filling the layout, and a panel sliding up over it from the
 * bottom. Collapsed, only panelHeight of the panel shows; expanded, all of it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	int slideRange;
	boolean isSlidingUp = true;
	ViewDragHelper dragHelper;
	float slideOffset;
	View slideableView;
	PanelState slideState = PanelState.COLLAPSED;
	float anchorPoint = 1f;
	boolean isUnableToDrag;

	private int panelHeight;
	private int dragViewId;
	private boolean firstLayout = true;
	private float downX, downY;
	private PanelSlideListener listener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
		panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_panelHeight, 0);
		dragViewId = a.getResourceId(R.styleable.SlidingUpPanelLayout_dragView, 0);
		a.recycle();
		dragHelper = ViewDragHelper.create(this, 0.5f, new PanelDragCallback(this));
		dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (dragViewId != 0) setDragView(findViewById(dragViewId));
	}

	public void setDragView(View dragView) {
		dragView.setClickable(true);
		dragView.setOnClickListener(new PanelClickListener(this));
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.listener = listener;
	}

	int computePanelTopPosition(float offset) {
		return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange);
	}

	float computeSlideOffset(int top) {
		return slideRange == 0 ? 0 : (float) (computePanelTopPosition(0) - top) / slideRange;
	}

	/** The main view is hidden while the panel covers it with an opaque background. */
	void updateCoveredViewVisibility() {
		View main = getChildAt(0);
		boolean covered = slideableView.getTop() <= main.getTop() && slideableView.getBottom() >= main.getBottom()
				&& slideableView.getBackground() != null && slideableView.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
		main.setVisibility(covered ? INVISIBLE : VISIBLE);
	}

	void setAllChildrenVisible() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == INVISIBLE) getChildAt(i).setVisibility(VISIBLE);
		}
	}

	void dispatchOnPanelSlide(View panel) {
		if (listener != null) listener.onPanelSlide(panel, slideOffset);
	}

	void dispatchOnPanelExpanded(View panel) {
		if (listener != null) listener.onPanelExpanded(panel);
	}

	void dispatchOnPanelCollapsed(View panel) {
		if (listener != null) listener.onPanelCollapsed(panel);
	}

	void dispatchOnPanelAnchored(View panel) {
		if (listener != null) listener.onPanelAnchored(panel);
	}

	void dispatchOnPanelHidden(View panel) {
		if (listener != null) listener.onPanelHidden(panel);
	}

	void onPanelDragged(int newTop) {
		slideState = PanelState.DRAGGING;
		slideOffset = computeSlideOffset(newTop);
		dispatchOnPanelSlide(slideableView);
	}

	private boolean smoothSlideTo(float offset) {
		if (!isEnabled() || slideableView == null) return false;
		if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), computePanelTopPosition(offset))) {
			setAllChildrenVisible();
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		return false;
	}

	public boolean expandPanel() {
		return expandPanel(1f);
	}

	public boolean expandPanel(float offset) {
		if (firstLayout) {
			slideState = offset == 1f ? PanelState.EXPANDED : PanelState.ANCHORED;
			return true;
		}
		return smoothSlideTo(offset);
	}

	public boolean collapsePanel() {
		if (firstLayout) {
			slideState = PanelState.COLLAPSED;
			return true;
		}
		if (slideState == PanelState.HIDDEN || slideState == PanelState.COLLAPSED) return false;
		return smoothSlideTo(0);
	}

	public boolean isPanelExpanded() {
		return slideState == PanelState.EXPANDED;
	}

	public boolean isPanelAnchored() {
		return slideState == PanelState.ANCHORED;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			if (!isEnabled()) {
				dragHelper.abort();
				return;
			}
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/** A hidden or invisible panel is not dragged; a mostly sideways move is left to the children. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || slideableView == null || slideableView.getVisibility() != VISIBLE) {
			dragHelper.cancel();
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			isUnableToDrag = false;
			downX = ev.getX();
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
			if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy) {
				isUnableToDrag = true;
				dragHelper.cancel();
				return false;
			}
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || slideableView == null || slideableView.getVisibility() != VISIBLE) return super.onTouchEvent(ev);
		dragHelper.processTouchEvent(ev);
		return dragHelper.isViewUnder(slideableView, (int) ev.getX(), (int) ev.getY())
				|| dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = height - getPaddingTop() - getPaddingBottom();
		int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		getChildAt(0).measure(w, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		slideableView = getChildAt(1);
		LayoutParams lp = slideableView.getLayoutParams();
		slideableView.measure(w, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
		slideRange = slideableView.getMeasuredHeight() - panelHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (firstLayout) {
			switch (PanelStateSwitchMap.panelState[slideState.ordinal()]) {
			case 1:
				slideOffset = 1f;
				break;
			case 2:
				slideOffset = anchorPoint;
				break;
			case 3:
				slideOffset = slideRange == 0 ? 0 : -(float) panelHeight / slideRange;
				break;
			default:
				slideOffset = 0;
			}
		}
		View main = getChildAt(0);
		main.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
		int top = computePanelTopPosition(slideOffset);
		slideableView.layout(getPaddingLeft(), top, getPaddingLeft() + slideableView.getMeasuredWidth(), top + slideableView.getMeasuredHeight());
		if (firstLayout) updateCoveredViewVisibility();
		firstLayout = false;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new SlidingPanelLayoutParams();
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams ? new SlidingPanelLayoutParams((MarginLayoutParams) p) : new SlidingPanelLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof SlidingPanelLayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new SlidingPanelLayoutParams(getContext(), attrs);
	}
}
