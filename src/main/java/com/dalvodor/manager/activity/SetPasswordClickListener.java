/*
 * Confirm handler for SetPasswordDialog. It opens PasswordSettingsActivity from the given activity
 * with a slide transition and stores true under show_password_dialog through PrefsHelper.
 */
package com.dalvodor.manager.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvodor.lockscreen.activity.PasswordSettingsActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class SetPasswordClickListener implements DialogInterface.OnClickListener {
    final SetPasswordDialog dialog;
    final Activity activity;

    SetPasswordClickListener(SetPasswordDialog passwordDialog, Activity activity) {
        dialog = passwordDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(activity, PasswordSettingsActivity.class);
        activity.startActivity(intent);
        // Android applies overridePendingTransition to the activity start that comes just before
        // it, so this call has to stay after startActivity.
        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        PrefsHelper.putBoolean(activity, "show_password_dialog", true);
    }
}
