/*
 * Reloads the lock screen wallpapers and reapplies the background only while the activity's camera
 * field is null, and swallows any exception from either step.
 */
package com.dalvodor.lockscreen.activity;

class ReloadWallpaperRunnable implements Runnable {
    final LockScreenActivity activity;

    ReloadWallpaperRunnable(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.camera == null) {
            try {
                LockScreenActivity.loadWallpapers(activity);
                activity.applyWallpaperBackground();
            } catch (Exception ex) {
            }
        }
    }
}
