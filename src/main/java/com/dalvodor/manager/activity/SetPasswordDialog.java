/*
 * A confirm-or-cancel dialog whose confirm button leads to password settings through
 * SetPasswordClickListener, while cancel has no listener. The activity serves both as the dialog's
 * context and as the activity that starts the next screen.
 */
package com.dalvodor.manager.activity;

import android.app.Activity;
import android.content.Context;

import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.sb.R;

public class SetPasswordDialog extends AlertDialogHelper {
    /**
     * Used only to look up the message string in showPasswordContent.
     */
    private Context context;

    public SetPasswordDialog(Activity activity) {
        super(activity, R.style.DialogTransparent, R.string.set_password_dialog_title);
        context = activity;
        setPositiveButton(R.string.confirm, new SetPasswordClickListener(this, activity));
        setNegativeButton(R.string.cancel, null);
    }

    public void showPasswordContent() {
        showMessage(context.getResources().getString(R.string.set_password_dialog_content));
    }
}
