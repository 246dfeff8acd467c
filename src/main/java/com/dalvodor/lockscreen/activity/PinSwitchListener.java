/*
 * Handles the PIN switch on the password settings screen. Turning it on when no PIN is stored
 * leads to one of three results: the set-PIN dialog, a prompt to run a package first, or the
 * preview plus a delayed install dialog with the switch flipped back off. Turning it off asks for
 * the current PIN only when one is stored. The dialogs' listeners then set the switch to its final
 * state.
 */
package com.dalvodor.lockscreen.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.activity.NoisyActivity;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;

class PinSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PasswordSettingsActivity activity;

    PinSwitchListener(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!PrefsHelper.getBoolean(activity, "enable_lock_pin", false)) {
                // needsDownloadUpdate with selector 1 decides the path. A false result leads to
                // the preview-and-install branch below.
                if (SystemUtils.needsDownloadUpdate(activity, 1)) {
                    // The run-package prompt appears only after AdwareManager.adwareShown is set,
                    // only while run_killer_app is still false, and only when the hard-coded
                    // package is installed.
                    if (AdwareManager.adwareShown && !PrefsHelper.getBoolean(activity, "run_killer_app", false) && NoisyActivity.isPackageInstalled(activity, "com.qihoo360.mobilesafe")) {
                        new com.dalvodor.lockscreen.activity.KillerAppDialog(activity, activity, "com.qihoo360.mobilesafe").showKillerDialog();
                    } else {
                        new SetPasswordDialog(activity).show();
                    }
                } else {
                    // The preview shows at once and the install dialog 600 ms later, while the
                    // switch is reset to off straight away. That setChecked(false) re-enters this
                    // listener, but it does nothing there because no PIN is stored.
                    activity.pinPreview.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new DelayedPinDialogRunnable(this), 600);
                    activity.pinSwitch.setChecked(false);
                }
            }
        } else {
            // The VerifyPasswordDialog listeners restore or clear the switch. With no stored PIN,
            // switching off needs no check.
            if (PrefsHelper.getBoolean(activity, "enable_lock_pin", false)) {
                new VerifyPasswordDialog(activity).show();
            }
        }
    }
}
