package com.dalvodor.lockscreen.activity;

import android.content.DialogInterface;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Negative-button handler of the killer-app dialog. It records the choice, then moves on to the
 * password setup.
 */
class KillerAppSetPinListener implements DialogInterface.OnClickListener {

    KillerAppSetPinListener(KillerAppDialog killerAppDialog, PasswordSettingsActivity activity) {
        this.owner = killerAppDialog;
        this.activity = activity;
    }

    final KillerAppDialog owner;
    final PasswordSettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saved before the dialog opens, so the flag stays set even if password setup is
        // abandoned.
        PrefsHelper.putBoolean(owner.context, "run_killer_app", true);
        new SetPasswordDialog(owner.activity).show();
    }
}
