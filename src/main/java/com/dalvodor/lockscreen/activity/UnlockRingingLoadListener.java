/*
 * Plays the unlock sound once the SoundPool reports a load. The volume comes from a stored
 * percentage, and the sound played is the id in UnlockFuncSettingsActivity.soundId.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Context;
import android.media.SoundPool;

import com.dalvodor.wallpaper.media.PrefsHelper;

final class UnlockRingingLoadListener implements SoundPool.OnLoadCompleteListener {

    UnlockRingingLoadListener(Context context) {
        this.context = context;
    }

    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Stored volume is a percentage
        int volume = PrefsHelper.getInt(context, "unlock_ringing_volume", 10);
        // The percentage becomes SoundPool's 0 to 1 range; the default 10 gives 0.1.
        float realVolume = volume * 1.0F / 100F;
        // Playback is skipped when the static pool is null.
        if (UnlockFuncSettingsActivity.soundPool != null) {
            // Both channels get the same volume, at priority 0, with no loop and at normal rate
            // 1.0.
            UnlockFuncSettingsActivity.soundPool.play(UnlockFuncSettingsActivity.soundId, realVolume, realVolume, 0, 0, 1.0F);
        }
    }

    final Context context;
}
