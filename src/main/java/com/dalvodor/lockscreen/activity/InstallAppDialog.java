/*
 * Message dialog, built on AlertDialogHelper, that shows an install prompt for the entry returned
 * by AdwareLauncher.getInstalledId. The constructor picks that id and wires both buttons.
 * showInstallDialog fills the dialog field, so it must run before onBack has anything to dismiss.
 * The optional anchor view is hidden when a button runs onInstallConfirmed or when back is
 * pressed.
 */
package com.dalvodor.lockscreen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

public class InstallAppDialog extends AlertDialogHelper {
    private AlertDialog dialog;
    private Context context2;
    private View anchorView;
    private int installedId;
    private int flags;

    public InstallAppDialog(Context context, View anchorView, int select) {
        super(context, R.style.DialogTransparent, R.string.install_app_dialog_title);
        context2 = context;
        this.anchorView = anchorView;
        // The id is read once here and reused for both the message text and the tone played on
        // confirm; select is kept as flags for the message.
        installedId = AdwareLauncher.getInstalledId(context);
        flags = select;
        setPositiveButton(R.string.dialog_install, new InstallConfirmListener(this));
        setNegativeButton(R.string.dialog_uninstall, new UninstallListener(this));
    }

    /**
     * Plays a tone for the stored id, records under the key from AdwareManager.adwareKey that the
     * prompt was accepted, and hides the anchor view if one was given.
     */
    final void onInstallConfirmed() {
        PasswordSettingsActivity.playTone(context2, installedId);
        PrefsHelper.putBoolean(context2, AdwareManager.adwareKey(context2), true);
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
        SystemUtils.isTopActivity(context2, AppUtils.getPackage(context2));
    }

    public void showInstallDialog() {
        dialog = showMessage(AdwareLauncher.getInstallMessage(context2, installedId, flags));
    }

    /**
     * Dismissal errors are swallowed so that hiding the anchor view still runs afterwards.
     */
    @Override
    public void onBack() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
    }
}
