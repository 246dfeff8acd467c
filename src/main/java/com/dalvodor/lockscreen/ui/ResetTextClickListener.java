/*
 * Dialog button handler that writes the page's default sliding text, size and colour back to
 * preferences, refreshes the page's text and logs a reset event.
 */
package com.dalvodor.lockscreen.ui;

import android.content.DialogInterface;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

class ResetTextClickListener implements DialogInterface.OnClickListener {
    final SlidingTextEditor editor;
    final LockScreenPage2 page;

    ResetTextClickListener(SlidingTextEditor editor, LockScreenPage2 page) {
        this.editor = editor;
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsHelper.putString(editor.page.context, "sliding_text",
                editor.page.defaultText);
        PrefsHelper.putInt(editor.page.context, "sliding_text_size",
                editor.page.defaultSize);
        PrefsHelper.putInt(editor.page.context, "sliding_text_color",
                editor.page.defaultColor);
        // The refresh comes after all three writes so the page reads the restored values together.
        editor.page.refreshText();
        MobclickAgent.onEvent(editor.page.context, "reset_sliding_text");
    }
}
