/*
 * A confirm-or-cancel dialog that holds a MainActivity and a search mode for SearchClickListener
 * to read on confirm, while cancel has no listener. showSearchContent shows the dialog with its
 * message text.
 */
package com.dalvodor.manager.activity;

import android.content.Context;

import com.dalvodor.manager.ui.AlertDialogHelper;
import com.dalvodor.wallpaper.sb.R;

class SearchDialog extends AlertDialogHelper {
    final MainActivity activity;
    private Context context;
    /**
     * Package-private so that SearchClickListener can read it, and it is passed to
     * AdwareLauncher.startSearch unchanged.
     */
    int searchMode;

    public SearchDialog(MainActivity mainActivity, Context context, int mode) {
        super(context, R.style.DialogTransparent, R.string.search_dialog_title);
        activity = mainActivity;
        this.context = context;
        searchMode = mode;
        setPositiveButton(R.string.confirm, new SearchClickListener(this, mainActivity));
        setNegativeButton(R.string.cancel, null);
    }

    public void showSearchContent() {
        showMessage(context.getResources().getString(R.string.adware_search));
    }
}
