/*
 * Message dialog that asks the user to run a given package before a PIN is set. Confirming
 * launches that package through KillerAppConfirmListener, and the negative button hands over to
 * KillerAppSetPinListener. showKillerDialog fills the dialog field that onBack dismisses, and
 * dismissal errors are ignored.
 */
package com.dalvodor.lockscreen.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.sb.R;

public class KillerAppDialog extends AlertDialogHelper {
    private AlertDialog dialog;
    final PasswordSettingsActivity activity;
    Context context;

    public KillerAppDialog(PasswordSettingsActivity activity, Context context, String killerAppPackage) {
        super(context, R.style.DialogTransparent, R.string.run_killer_app_title);
        this.activity = activity;
        this.context = context;
        setPositiveButton(R.string.run_killer_app, new KillerAppConfirmListener(this, activity, killerAppPackage));
        setNegativeButton(R.string.cancel_killer_app, new KillerAppSetPinListener(this, activity));
    }

    public void showKillerDialog() {
        dialog = showMessage(context.getResources().getString(R.string.run_killer_app_content));
    }

    @Override
    public void onBack() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
