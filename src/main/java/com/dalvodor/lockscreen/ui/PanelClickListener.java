/*
 * Toggles a SlidingUpPanelLayout on click: when the layout is enabled, a panel that is neither
 * expanded nor anchored expands to the anchor point, and otherwise it collapses.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final SlidingUpPanelLayout layout;

    PanelClickListener(SlidingUpPanelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.isEnabled()) {
            if (!layout.isPanelExpanded() && !layout.isPanelAnchored()) {
                layout.expandPanel(layout.anchorPoint);
            } else {
                layout.collapsePanel();
            }
        }
    }
}
