/*
 * Positive-button handler for RateDialog that passes the dialog's context to MainActivity.rateApp
 * and ignores which button was pressed.
 */
package com.dalvodor.manager.activity;

import android.content.DialogInterface;

class RateDialogListener implements DialogInterface.OnClickListener {
    final RateDialog rateDialog;

    RateDialogListener(RateDialog rate) {
        rateDialog = rate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.rateApp(rateDialog.context);
    }
}
