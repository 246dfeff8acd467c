package com.dalvodor.manager.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for a NoisyActivity dialog.
 */
class NoisyBackKeyListener implements DialogInterface.OnKeyListener {
    final NoisyActivity activity;

    NoisyBackKeyListener(NoisyActivity noisyActivity) {
        activity = noisyActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Swallow the back key so the dialog cannot be dismissed with it
        boolean consumed = false;
        // Returning false lets every other key reach the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
        }
        return consumed;
    }
}
