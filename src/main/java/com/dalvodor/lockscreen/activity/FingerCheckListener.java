/*
 * Handles the fingerprint-lock switch. Turning it on first calls SystemUtils.needsDownloadUpdate
 * with 2. If that returns false, an install dialog is posted after 600 ms and the switch is reset.
 * Otherwise, if the feature is not already enabled, it stores the fingerprint flag on and the PIN
 * flag off, shows the tip texts and arms a long-press listener on the image. Turning it off clears
 * the flag, hides the tips and removes the listener.
 */
package com.dalvodor.lockscreen.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class FingerCheckListener implements CompoundButton.OnCheckedChangeListener {

    FingerCheckListener(FingerSettingsActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!SystemUtils.needsDownloadUpdate(activity, 2)) {
                new Handler().postDelayed(new FingerDelayedRunnable(this), 600L);
                // Unchecking fires this listener again with false, so the off branch stores
                // enable_lock_finger false and resets the tips and image.
                activity.fingerSwitch.setChecked(false);
            } else if (!PrefsHelper.getBoolean(activity, "enable_lock_finger", false)) {
                PrefsHelper.putBoolean(activity, "enable_lock_finger", true);
                // Fingerprint and PIN lock are stored as mutually exclusive.
                PrefsHelper.putBoolean(activity, "enable_lock_pin", false);
                activity.tipText.setVisibility(View.VISIBLE);
                activity.tipText.setText(R.string.locker_setting_finger_place);
                activity.tipContentText.setVisibility(View.VISIBLE);
                activity.tipContentText.setText(R.string.locker_setting_finger_description);
                activity.fingerImage.setImageResource(R.drawable.fingerprint);
                // longPressState starts again from 0 before the long-press listener is attached.
                activity.longPressState = 0;
                activity.fingerImage.setOnLongClickListener(activity);
                AdwareLauncher.launch(activity, 2, false);
            }
        } else {
            PrefsHelper.putBoolean(activity, "enable_lock_finger", false);
            activity.tipText.setVisibility(View.INVISIBLE);
            activity.tipContentText.setVisibility(View.INVISIBLE);
            activity.fingerImage.setImageResource(R.drawable.fingerprint_b);
            activity.fingerImage.setOnLongClickListener(null);
        }
    }

    final FingerSettingsActivity activity;
}
