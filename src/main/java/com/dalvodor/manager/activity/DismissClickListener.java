/*
 * Button handler that only closes NoisyActivity's warning dialog.
 */
package com.dalvodor.manager.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final NoisyActivity activity;

    DismissClickListener(NoisyActivity noisyActivity) {
        activity = noisyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.warningDialog.dismiss();
    }
}
