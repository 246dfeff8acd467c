/*
 * Maps each PanelState ordinal to a small switch key: EXPANDED to 1, ANCHORED to 2, HIDDEN to 3,
 * and any other state to the array default 0.
 */
package com.dalvodor.lockscreen.ui;

class PanelStateSwitchMap {
    static final int panelState[] = new int[PanelState.values().length];

    static {
        try {
            panelState[PanelState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            panelState[PanelState.ANCHORED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            panelState[PanelState.HIDDEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
