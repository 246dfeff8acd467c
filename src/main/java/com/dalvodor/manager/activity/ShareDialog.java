package com.dalvodor.manager.activity;

import android.content.Context;

import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * Keeps both the activity and the context, because ShareClickListener reads each one through this
 * dialog.
 */
class ShareDialog extends AlertDialogHelper {
    final MainActivity activity;
    Context context;

    public ShareDialog(MainActivity mainActivity, Context context) {
        super(context, R.style.DialogTransparent, R.string.video_dialog_title);
        activity = mainActivity;
        this.context = context;
        // Only the positive button does work. The negative button gets a null listener and just
        // dismisses.
        setPositiveButton(R.string.confirm5, new ShareClickListener(this, mainActivity));
        setNegativeButton(R.string.dialog_reject, null);
    }

    public void showShareContent() {
        showMessage(this.context.getResources().getString(R.string.adware_notification2));
    }
}
