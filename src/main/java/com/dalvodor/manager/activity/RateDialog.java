/*
 * A two-button dialog built on AlertDialogHelper. The positive button hands the stored context to
 * MainActivity.rateApp through RateDialogListener, and the negative button has no listener. Call
 * showRateContent to show it with its message text.
 */
package com.dalvodor.manager.activity;

import android.content.Context;

import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.sb.R;

public class RateDialog extends AlertDialogHelper {
    /**
     * Package-private so that RateDialogListener can read it when the button is clicked.
     */
    Context context;

    public RateDialog(Context context) {
        super(context, R.style.DialogTransparent, R.string.simple_rate_dialog_title);
        this.context = context;
        setPositiveButton(R.string.dialog_rate, new RateDialogListener(this));
        setNegativeButton(R.string.dialog_no, null);
    }

    public void showRateContent() {
        showMessage(context.getResources().getString(R.string.simple_rate_dialog_content));
    }
}
