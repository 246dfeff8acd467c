/*
 * Confirm handler for ShareDialog. It stores 3 under show_share_dialog and asks StreamUtils for
 * share.jpg in the cache. When a file comes back, it opens ShareActivity with a share link, the
 * default share type, and the file's path as both image and thumbnail.
 */
package com.dalvodor.manager.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvodor.wallpaper.util.StreamUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.ui.ShareActivity;

import java.io.File;

class ShareClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final ShareDialog dialog;

    ShareClickListener(ShareDialog shareDialog, MainActivity mainActivity) {
        dialog = shareDialog;
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Written before the file check, so the preference is saved even when no share screen
        // opens.
        PrefsHelper.putInt(dialog.activity, "show_share_dialog", 3);
        File file = StreamUtils.getCacheFile(dialog.context, "share.jpg");
        // A null file means nothing is launched, and the click ends after the preference write.
        if (file != null) {
            Intent intent = new Intent(dialog.context, ShareActivity.class);
            intent.putExtra(ShareActivity.EXTRA_SHARE_URL, "http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper");
            intent.putExtra(ShareActivity.EXTRA_SHARE_TYPE, ShareActivity.TYPE_DEFAULT);
            intent.putExtra(ShareActivity.EXTRA_IMAGE_PATH, file.getAbsolutePath());
            intent.putExtra(ShareActivity.EXTRA_THUMB_PATH, file.getAbsolutePath());
            dialog.context.startActivity(intent);
        }
    }
}
