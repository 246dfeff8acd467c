package com.dalvodor.manager.activity;

import android.view.View;

/**
 * Holds three strings for scheduleInstall and closes the activity's warning dialog after using
 * them.
 */
class ActionClickListener implements View.OnClickListener {
    final NoisyActivity activity;
    final String firstValue;
    final String secondValue;
    final String thirdValue;

    ActionClickListener(NoisyActivity noisyActivity, String first, String second, String third) {
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        activity = noisyActivity;
    }

    @Override
    public void onClick(View view) {
        // Schedules first, then dismisses. warningDialog must be non-null when this runs.
        NoisyActivity.scheduleInstall(activity.getApplicationContext(), firstValue, secondValue, thirdValue);
        activity.warningDialog.dismiss();
    }
}
