/*
 * Callbacks for a sliding panel becoming hidden, collapsed, expanded or anchored, and for each
 * change of its slide offset.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;

public interface PanelSlideListener {
  void onPanelHidden(View panel);
  void onPanelCollapsed(View panel);
  void onPanelExpanded(View panel);
  void onPanelAnchored(View panel);
  void onPanelSlide(View panel, float slideOffset);
}
