/*
 * Positions a sliding panel can settle in, plus a dragging state.
 */
package com.dalvodor.lockscreen.ui;

enum PanelState {
  EXPANDED,
  COLLAPSED,
  ANCHORED,
  HIDDEN,
  DRAGGING
}
