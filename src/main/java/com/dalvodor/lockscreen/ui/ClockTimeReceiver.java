/*
 * Redraws the lock page's clock from the current time on each received broadcast; the flag passed
 * to updateClock tells the page whether the broadcast was something other than its minute tick.
 */
package com.dalvodor.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class ClockTimeReceiver extends BroadcastReceiver {
    final LockScreenPage2 page;

    ClockTimeReceiver(LockScreenPage2 page) {
        super();
        this.page = page;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        // False is passed only for the page's own tick action, and every other action passes true.
        if (intent.getAction().equals(LockScreenPage2.timeTickAction))
            page.updateClock(Calendar.getInstance(), false);
        else page.updateClock(Calendar.getInstance(), true);
    }
}
