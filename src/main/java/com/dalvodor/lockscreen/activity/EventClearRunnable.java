/*
 * Runs three steps in order: it unlocks the lock screen, releases the shared flashlight
 * controller, then logs an analytics event with the stored id and label. The context is held until
 * the runnable executes.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;

import com.dalvodor.lockscreen.ui.FlashlightController;
import com.umeng.analytics.MobclickAgent;

final class EventClearRunnable implements Runnable {
    final Context context;
    final String eventId;
    final String eventLabel;

    EventClearRunnable(Context context, String eventId, String eventLabel) {
        this.context = context;
        this.eventId = eventId;
        this.eventLabel = eventLabel;
    }

    @Override
    public void run() {
        LockScreenActivity.unlock(context);
        FlashlightController.getInstance(context).release();
        MobclickAgent.onEvent(context, eventId, eventLabel);
    }
}
