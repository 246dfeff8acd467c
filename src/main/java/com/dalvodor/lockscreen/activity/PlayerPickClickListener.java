/*
 * Handles a tap in the player list. It records the tapped index and redraws the highlight, saves
 * the player package to the music_player preference, tries to launch that app and close the
 * picker, and logs an analytics event with MobclickAgent.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

class PlayerPickClickListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside the list are ignored, so the list is never indexed out of range.
        if (position < 0 || position >= activity.players.size()) {
            return;
        }
        activity.selectedIndex = position;
        activity.playerAdapter.notifyDataSetChanged();
        String packageName = activity.players.get(activity.selectedIndex).packageName;
        // The choice is saved before the launch attempt, so it sticks even if launching fails.
        PrefsHelper.putString(activity, "music_player", packageName);
        try {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null for a package with no launcher entry. The
            // call then throws, the catch swallows it, and finish is skipped, so the picker stays
            // open.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(launchIntent);
            activity.finish();
        } catch (Exception exception) {
        }
        // The event is logged whether or not the launch worked.
        MobclickAgent.onEvent(activity, "select_player", packageName);
    }

    PlayerPickClickListener(PlayerPickerActivity activity) {
        this.activity = activity;
    }

    final PlayerPickerActivity activity;
}
