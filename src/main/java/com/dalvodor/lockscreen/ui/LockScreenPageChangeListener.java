/*
 * Reacts to the lock screen pager settling on a page. Selecting pageOne either unlocks at once,
 * when neither the PIN nor the fingerprint preference is on, or else prepares that page and
 * notifies the lock activity. Selecting an empty pageThree bounces the pager back to index 1. Any
 * other page shows the control panel again and deactivates pageTwo. Analytics events are logged
 * through MobclickAgent along the way.
 */
package com.dalvodor.lockscreen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

class LockScreenPageChangeListener implements ViewPager.OnPageChangeListener {
    final LockScreenView view;

    LockScreenPageChangeListener(LockScreenView lockScreenView) {
        this.view = lockScreenView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // The page is looked up in the same list the pager adapter serves, so the identity checks
        // below compare against the adapter's own views.
        View page = view.pages.get(index);
        if (page == view.pageOne) {
            // With no PIN and no fingerprint lock, reaching pageOne is the unlock itself; the
            // logged event records whether the unlock-clear preference was on.
            if (!PrefsHelper.getBoolean(view.context, "enable_lock_pin", false)
                    && !PrefsHelper.getBoolean(view.context,
                    "enable_lock_finger", false)) {
                view.pageTwo.activate();
                LockScreenActivity.finishUnlock(view.context);
                MobclickAgent.onEvent(view.context, "sliding_unlock", String.valueOf(PrefsHelper
                        .getBoolean(view.context, "enable_unlock_clear", false)));
                if (PrefsHelper.getBoolean(view.context, "enable_lock_transparent", false))
                    MobclickAgent.onEvent(view.context, "transparent_lockscreen");
            } else {
                // With a PIN or fingerprint lock on, pageOne shows its delete button, the sliding
                // panel collapses and the control panel is hidden.
                if (view.pageOne != null)
                    view.pageOne.setDelBtnVisiable(true);
                view.slidingPanel.collapsePanel();
                if (view.controlPanel != null)
                    view.controlPanel.setVisibility(View.INVISIBLE);
                // Only the PIN preference triggers this callback, so a fingerprint-only setup
                // skips it.
                if (PrefsHelper.getBoolean(view.context, "enable_lock_pin", false) && view.lockActivity != null) {
                    view.lockActivity.onUnlockPageSelected();
                }
            }
            // onPageShown runs in both branches, after the unlock or after the page is prepared.
            view.pageOne.onPageShown();
        } else if (page == view.pageThree) {
            if (view.pageThree.getItemsNumber() == 0)
                view.pager.setCurrentItem(1);
            MobclickAgent.onEvent(view.context, "left_sliding_adware");
        } else {
            // This branch covers every page other than pageOne and pageThree, but the PIN callback
            // fires only when the page is pageTwo itself.
            if (view.pageTwo == page) {
                if (PrefsHelper.getBoolean(view.context, "enable_lock_pin", false) && view.lockActivity != null)
                    view.lockActivity.onLockPageSelected();
            }
            if (view.pageOne != null)
                view.pageOne.setDelBtnVisiable(false);
            if (view.controlPanel != null)
                view.controlPanel.setVisibility(View.VISIBLE);
            view.pageTwo.deactivate();
        }
    }
}
