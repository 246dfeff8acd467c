/*
 * When run, starts a PanelUpdateTask for the control panel with the stored delay, but only while
 * the panel's linearLayout is non-null; any exception from starting it is swallowed.
 */
package com.dalvodor.lockscreen.ui;

class DelayedTaskRunnable implements Runnable {
    final ControlPanel panel;
    final long delay;

    DelayedTaskRunnable(ControlPanel panel, long delay) {
        this.panel = panel;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            if (panel.linearLayout != null)
                new PanelUpdateTask(panel, delay).execute();
        } catch (Exception ignored) {
        }
    }
}
