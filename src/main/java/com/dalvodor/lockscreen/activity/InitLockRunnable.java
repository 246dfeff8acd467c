package com.dalvodor.lockscreen.activity;

class InitLockRunnable implements Runnable {
    final LockScreenActivity activity;

    InitLockRunnable(LockScreenActivity activity) {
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
