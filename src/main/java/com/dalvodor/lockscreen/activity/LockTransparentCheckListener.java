/*
 * Handles the transparent-lock switch. It can send the user to an install dialog instead of
 * enabling the feature.
 */
package com.dalvodor.lockscreen.activity;

import android.widget.CompoundButton;

import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;

class LockTransparentCheckListener implements CompoundButton.OnCheckedChangeListener {

    LockTransparentCheckListener(PersonalitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three must hold: the switch is turned on, try_lock_transparent is true, and
        // needsDownloadUpdate with 4 returns false. The dialog then shows and the switch is reset.
        // The reset calls this listener again with false, which stores enable_lock_transparent
        // false.
        if (isChecked && PrefsHelper.getBoolean(activity, "try_lock_transparent", false) && !SystemUtils.needsDownloadUpdate(activity, 4)) {
            new InstallAppDialog(activity, null, 4).showInstallDialog();
            activity.transparentSwitch.setChecked(false);
        } else {
            PrefsHelper.putBoolean(activity, "enable_lock_transparent", isChecked);
            if (isChecked) {
                // AdwareLauncher runs only on enabling, after the flag is saved.
                AdwareLauncher.launch(activity, 4, false);
            }
        }
    }

    final PersonalitySettingsActivity activity;
}
