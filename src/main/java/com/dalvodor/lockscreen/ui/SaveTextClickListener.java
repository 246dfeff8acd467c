/*
 * Dialog button handler that stores the editor's text, clamped size and composed ARGB colour as
 * the sliding text preferences, then refreshes the page's text and logs a change event.
 */
package com.dalvodor.lockscreen.ui;

import android.content.DialogInterface;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

class SaveTextClickListener implements DialogInterface.OnClickListener {
    final SlidingTextEditor editor;
    final LockScreenPage2 page;

    SaveTextClickListener(SlidingTextEditor editor, LockScreenPage2 page) {
        this.editor = editor;
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = editor.textEditor.getText().toString();
        PrefsHelper.putString(editor.page.context, "sliding_text",
                text);
        PrefsHelper.putInt(editor.page.context, "sliding_text_size",
                editor.getSelectedSize());
        PrefsHelper.putInt(editor.page.context, "sliding_text_color",
                editor.getSelectedColor());
        editor.page.refreshText();
        MobclickAgent.onEvent(editor.page.context, "change_sliding_text");
    }
}
