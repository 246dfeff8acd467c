/*
 * Runs WallpaperLoader.loadAll on a background thread through AsyncTask and reports true when
 * done, whether loading finished or threw.
 */
package com.dalvodor.wallpaper.media;

import android.content.Context;
import android.os.AsyncTask;

class WallpaperLoadTask extends AsyncTask<String, Void, Boolean> {
    private Context context;

    public WallpaperLoadTask(Context context) {
        this.context = context;
    }

    protected Boolean loadWallpapers(String... params) {
        try {
            WallpaperLoader.loadAll(this.context);
            return Boolean.valueOf(true);
        } catch (Exception e) {
            return Boolean.valueOf(true);
        }
    }

    protected void finish(Boolean result) {
        // AsyncTask's default onPostExecute does nothing, so the result is not used on the main
        // thread.
        super.onPostExecute(result);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadWallpapers(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finish(result);
    }
}
