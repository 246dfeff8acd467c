/*
 * Positive-button handler for SearchDialog. It starts AdwareLauncher's search with the dialog's
 * MainActivity and search mode, reading both from the dialog at click time rather than from this
 * listener's own fields.
 */
package com.dalvodor.manager.activity;

import android.content.DialogInterface;

import com.dalvodor.manager.util.AdwareLauncher;

class SearchClickListener implements DialogInterface.OnClickListener {
    final SearchDialog dialog;
    final MainActivity activity;

    SearchClickListener(SearchDialog searchDialog, MainActivity mainActivity) {
        dialog = searchDialog;
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AdwareLauncher.startSearch(dialog.activity, dialog.searchMode);
    }
}
