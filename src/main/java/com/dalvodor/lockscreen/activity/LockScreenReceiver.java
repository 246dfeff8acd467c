/*
 * Broadcast receiver bound to a LockScreenActivity that turns unlock, shortcut, app-tap, screen
 * and system-dialog broadcasts into actions on that activity. Shortcut and app broadcasts only
 * record a pending action, plus a component string for apps. They then either unlock at once or
 * turn the lock view to page 0, so a PIN can be entered first. The later unlock broadcast reads
 * and clears that pending action and runs the matching launch, or finishes the activity when none
 * is pending.
 */
package com.dalvodor.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvodor.lockscreen.ui.HomeWarningWindow;
import com.dalvodor.wallpaper.media.PrefsHelper;

class LockScreenReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    LockScreenReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every intent is expected to carry an action, because each branch below calls equals on
        // this value.
        String action = intent.getAction();
        // pendingAction holds the action to run once the lock view has been unlocked
        if (action.equals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_UNLOCK")) {
            // Without braces, the whole if/else-if chain below is the body of this check. While
            // lockScreenShown is true, the unlock broadcast does nothing at all.
            if ((!LockScreenActivity.lockScreenShown))
                if (this.activity.pendingAction == 1) {
                    this.activity.pendingAction = 0;
                    LockScreenActivity.dialCall(activity);
                } else if (this.activity.pendingAction == 2) {
                    this.activity.pendingAction = 0;
                    LockScreenActivity.openMessages(activity);
                } else if (this.activity.pendingAction == 3) {
                    this.activity.pendingAction = 0;
                    LockScreenActivity.openCamera(activity);
                } else if (this.activity.pendingAction == 4) {
                    this.activity.pendingAction = 0;
                    LockScreenActivity.launchApp(activity, activity.lockView, activity.pendingComponent, true);
                } else if (this.activity.pendingAction == 5) {
                    this.activity.pendingAction = 0;
                    LockScreenActivity.openAppDetails(activity, this.activity.lockView, this.activity.pendingComponent, true);
                } else {
                    this.activity.finishActivity();
                    this.activity.overridePendingTransition(0, 0);
                }
        } else if (action.equals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_PHONE")) {
            // The phone, message and camera shortcuts share one pattern. The code is stored first.
            // With a PIN enabled, the lock view moves to page 0 if it exists; without a PIN, the
            // screen is unlocked at once.
            this.activity.pendingAction = 1;
            if (PrefsHelper.getBoolean(context, "enable_lock_pin", false)) {
                if (this.activity.lockView != null)
                    this.activity.lockView.setCurrentPage(0);
            } else
                LockScreenActivity.unlock(activity);
        } else if (action.equals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_MESSAGE")) {
            this.activity.pendingAction = 2;
            if (PrefsHelper.getBoolean(context, "enable_lock_pin", false)) {
                if (this.activity.lockView != null)
                    this.activity.lockView.setCurrentPage(0);
            } else
                LockScreenActivity.unlock(activity);
        } else if (action.equals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_CAMERA")) {
            this.activity.pendingAction = 3;
            if (PrefsHelper.getBoolean(context, "enable_lock_pin", false)) {
                if (this.activity.lockView != null)
                    this.activity.lockView.setCurrentPage(0);
            } else
                LockScreenActivity.unlock(activity);
        } else if (action.equals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_APP_CLICK")) {
            // App taps collapse the sliding panel first. The pending action and component are
            // recorded only when a lock view exists, so without one the tap is dropped. Unlike the
            // shortcuts, this path always goes to page 0, whether or not a PIN is set.
            if (this.activity.slidingPanel != null)
                this.activity.slidingPanel.collapsePanel();
            if (this.activity.lockView != null) {
                this.activity.pendingAction = 4;
                // The component string comes from the info extra and is later handed to launchApp
                // or openAppDetails. A missing extra stores null.
                this.activity.pendingComponent = intent.getStringExtra("info");
                this.activity.lockView.setCurrentPage(0);
            }
        } else if (action.equals("com.dalvodor.wallpaper.ACTION_LOCKSCREEN_APP_LONGCLICK")) {
            if (this.activity.slidingPanel != null)
                this.activity.slidingPanel.collapsePanel();
            if (this.activity.lockView != null) {
                this.activity.pendingAction = 5;
                this.activity.pendingComponent = intent.getStringExtra("info");
                this.activity.lockView.setCurrentPage(0);
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Screen on and off states are passed to the lock view only when one exists.
            if (this.activity.lockView != null)
                this.activity.lockView.onScreenStateChanged(true);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if (this.activity.lockView != null)
                this.activity.lockView.onScreenStateChanged(false);
        } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // System-dialog close broadcasts, such as the one sent when Home is pressed, are
            // handed to LockScreenGuardActivity.
            LockScreenGuardActivity.handleHomeKeyIntent(activity, intent);
        } else if (action.equals("com.dalvodor.wallpaper.ACTION_HIDE_HOME_FLOATWND")) {
            HomeWarningWindow.dismiss();
        }
    }
}
