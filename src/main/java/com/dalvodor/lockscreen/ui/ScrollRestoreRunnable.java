/*
 * Scrolls the toggles line horizontally to the position saved under toggle_scrollx, or 0 when none
 * is saved, keeping its vertical scroll; any exception is swallowed.
 */
package com.dalvodor.lockscreen.ui;

import com.dalvodor.wallpaper.media.PrefsHelper;

class ScrollRestoreRunnable implements Runnable {
    final ScrollTogglesLine line;

    ScrollRestoreRunnable(ScrollTogglesLine line) {
        this.line = line;
    }

    @Override
    public void run() {
        try {
            line.scrollTo(PrefsHelper.getInt(line.context, "toggle_scrollx", 0),
                    line.getScrollY());
        } catch (Exception ignored) {
        }
    }
}
