package com.dalvodor.lockscreen.ui;

/**
 * Called by the auto-brightness toggle (id 6) after it writes the setting.
 */
public interface ToggleChangeListener {
    public void onToggleChanged(int toggleId, boolean enabled);
}
