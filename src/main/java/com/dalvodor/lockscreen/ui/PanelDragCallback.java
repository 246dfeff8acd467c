/*
 * Drag rules for SlidingUpPanelLayout's panel through ViewDragHelper. Only slideableView can be
 * captured, and only while dragging is allowed, and its top is clamped between the collapsed and
 * expanded positions. On release, a target position is picked from velocity or offset and the view
 * settles there. When the helper goes idle, the final offset is mapped to a PanelState, and the
 * matching listener call is dispatched on a change.
 */
package com.dalvodor.lockscreen.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class PanelDragCallback extends ViewDragHelper.Callback {

  final SlidingUpPanelLayout panelLayout;

  PanelDragCallback(SlidingUpPanelLayout panelLayout) {
    this.panelLayout = panelLayout;
  }

  @Override
  public int getViewVerticalDragRange(View view) {
    return panelLayout.slideRange;
  }

  @Override
  public int clampViewPositionVertical(View child, int top, int dy) {
    // When sliding up, the expanded top is the lower bound: if expanded is 200 and collapsed is
    // 800, a top of 100 clamps to 200 and a top of 900 clamps to 800.
    final int collapsedTop = panelLayout.computePanelTopPosition(0.f);
    final int expandedTop = panelLayout.computePanelTopPosition(1.f);
    return panelLayout.isSlidingUp ? Math.min(Math.max(top, expandedTop), collapsedTop)
          : Math.min(Math.max(top, collapsedTop), expandedTop);
  }

  @Override
  public void onViewDragStateChanged(int state) {
    // Reads the helper's own state rather than the argument, so the state is updated only once
    // movement has stopped.
    if (panelLayout.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
      // 这边计算出别滑动后的位置
      panelLayout.slideOffset = panelLayout.computeSlideOffset(panelLayout.slideableView.getTop());

      // Offset 1 is expanded, 0 is collapsed, below 0 is hidden, and anything else is anchored.
      // The hidden branch sets the state and dispatches even if the panel is already hidden.
      if (panelLayout.slideOffset == 1) {
        if (panelLayout.slideState != PanelState.EXPANDED) {
          panelLayout.updateCoveredViewVisibility();
          panelLayout.slideState = PanelState.EXPANDED;
          panelLayout.dispatchOnPanelExpanded(panelLayout.slideableView);
        }
      } else if (panelLayout.slideOffset == 0) {
        if (panelLayout.slideState != PanelState.COLLAPSED) {
          panelLayout.slideState = PanelState.COLLAPSED;
          panelLayout.dispatchOnPanelCollapsed(panelLayout.slideableView);
        }
      } else if (panelLayout.slideOffset < 0) {
        panelLayout.slideState = PanelState.HIDDEN;
        panelLayout.slideableView.setVisibility(View.GONE);
        panelLayout.dispatchOnPanelHidden(panelLayout.slideableView);
      } else if (panelLayout.slideState != PanelState.ANCHORED) {
        panelLayout.updateCoveredViewVisibility();
        panelLayout.slideState = PanelState.ANCHORED;
        panelLayout.dispatchOnPanelAnchored(panelLayout.slideableView);
      }
    }
  }

  @Override
  public void onViewReleased(View releasedChild, float xvel, float yvel) {
    // 反向滑动时翻转垂直速度
    float velocity = panelLayout.isSlidingUp ? -yvel : yvel;
    int top = 0;
    // Positive velocity (after the sign flip) expands and negative velocity collapses; at zero the
    // offset decides. With anchorPoint 0.5, an offset of 0.75 or more expands, 0.25 up to 0.75
    // settles at the anchor, and anything less collapses. With anchorPoint 1, an offset of 0.5
    // splits expand from collapse.
    if (velocity > 0) {
      top = panelLayout.computePanelTopPosition(1.f);
    } else if (velocity < 0) {
      top = panelLayout.computePanelTopPosition(0.f);
    } else if (panelLayout.anchorPoint != 1 && panelLayout.slideOffset >= (panelLayout.anchorPoint + 1) / 2) {
      top = panelLayout.computePanelTopPosition(1.f);
    } else if (panelLayout.anchorPoint == 1 && panelLayout.slideOffset >= 0.5f) {
      top = panelLayout.computePanelTopPosition(1.f);
    } else if (panelLayout.anchorPoint != 1 && panelLayout.slideOffset >= panelLayout.anchorPoint) {
      top = panelLayout.computePanelTopPosition(panelLayout.anchorPoint);
    } else if (panelLayout.anchorPoint != 1 && panelLayout.slideOffset >= panelLayout.anchorPoint / 2) {
      top = panelLayout.computePanelTopPosition(panelLayout.anchorPoint);
    } else {
      top = panelLayout.computePanelTopPosition(0.f);
    }

    // Settles at the current left, so only the vertical position changes; invalidate then requests
    // a redraw.
    panelLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
    panelLayout.invalidate();
  }

  @Override
  public void onViewPositionChanged(View changePositionView, int left, int top, int dx, int dy) {
    panelLayout.onPanelDragged(top);
    panelLayout.invalidate();
  }

  @Override
  public boolean tryCaptureView(View view, int pointerId) {
    return !panelLayout.isUnableToDrag && view == panelLayout.slideableView;
  }

  @Override
  public void onViewCaptured(View capturedChild, int activePointerId) {
    // All children are made visible as soon as the panel is grabbed.
    panelLayout.setAllChildrenVisible();
  }

}
