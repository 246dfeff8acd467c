/*
 * Builds the dialog for editing the sliding text, its size and its ARGB colour. The constructor
 * inflates the editor layout, fills the fields from preferences or the page defaults, and wires
 * the buttons: confirm saves through SaveTextClickListener, reset restores the defaults through
 * ResetTextClickListener, and cancel only closes. As any size or colour field changes, the preview
 * text is restyled from the clamped values; show() opens the dialog.
 */
package com.dalvodor.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

class SlidingTextEditor implements TextWatcher {
    final LockScreenPage2 page;
    /**
     * Package-visible because SaveTextClickListener reads the entered text from it.
     */
    EditText textEditor;
    private EditText sizeEditor;
    private EditText alphaEditor;
    private EditText redEditor;
    private EditText greenEditor;
    private EditText blueEditor;
    AlertDialog.Builder dialogBuilder;

    @SuppressLint("InflateParams")
    public SlidingTextEditor(LockScreenPage2 page) {
        this.page = page;
        View alertView = View.inflate(page.context, R.layout.unlock_editor, null);
        textEditor = (EditText) alertView.findViewById(R.id.text_editor);
        sizeEditor = (EditText) alertView.findViewById(R.id.size_editor);
        alphaEditor = (EditText) alertView.findViewById(R.id.alpha_editor);
        redEditor = (EditText) alertView.findViewById(R.id.red_editor);
        greenEditor = (EditText) alertView.findViewById(R.id.green_editor);
        blueEditor = (EditText) alertView.findViewById(R.id.blue_editor);

        // The watchers are attached before the fields are filled, so each setText below already
        // restyles the preview from whatever fields are set so far; the explicit setTextSize and
        // setTextColor calls afterwards leave the preview matching the stored values.
        sizeEditor.addTextChangedListener(this);
        alphaEditor.addTextChangedListener(this);
        redEditor.addTextChangedListener(this);
        greenEditor.addTextChangedListener(this);
        blueEditor.addTextChangedListener(this);

        textEditor.setText(PrefsHelper.getString(page.context,
                "sliding_text", page.defaultText));
        int size_value = PrefsHelper.getInt(page.context,
                "sliding_text_size", page.defaultSize);
        sizeEditor.setText(String.valueOf(size_value));
        textEditor.setTextSize(size_value);
        int color = PrefsHelper.getInt(page.context,
                "sliding_text_color", page.defaultColor);
        // The stored colour is split into its bytes; 0x80FF0000 gives alpha 128, red 255, green 0
        // and blue 0.
        alphaEditor.setText(String.valueOf(color >> 24 & 255));
        redEditor.setText(String.valueOf(color >> 16 & 255));
        greenEditor.setText(String.valueOf(color >> 8 & 255));
        blueEditor.setText(String.valueOf(color & 255));
        textEditor.setTextColor(color);
        dialogBuilder = new AlertDialog.Builder(page.context);
        dialogBuilder.setTitle(page.getResources().getString(R.string.sliding_set));
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        dialogBuilder.setView(alertView);
        // Confirm is the neutral button and reset the positive one; cancel has no listener and
        // only dismisses the dialog.
        dialogBuilder.setNeutralButton(page.getResources().getString(R.string.confirm),
                new SaveTextClickListener(this, page));
        dialogBuilder.setNegativeButton(page.getResources().getString(R.string.cancel), null);
        dialogBuilder.setPositiveButton(page.getResources().getString(R.string.reset),
                new ResetTextClickListener(this, page));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A change in any watched field recomputes both size and colour, so the preview always
        // reflects all five fields.
        textEditor.setTextSize(getSelectedSize());
        textEditor.setTextColor(getSelectedColor());
    }

    /**
     * Empty text falls back to defaultValue, then the number is clamped into 0..maxValue: -5 gives
     * 0, and 300 with max 255 gives 255. Text that Integer.parseInt rejects throws
     * NumberFormatException to the caller.
     */
    private int readValue(EditText editText, int defaultValue, int maxValue) {
        String valStr = editText.getText().toString();
        if (valStr == null || valStr.equals(""))
            valStr = String.valueOf(defaultValue);
        int val = Integer.parseInt(valStr);
        if (val < 0)
            val = 0;
        else if (val > maxValue)
            val = maxValue;
        return val;
    }

    final int getSelectedSize() {
        // An empty size field gives 16, and any size is held between 0 and 68.
        return readValue(sizeEditor, 16, 68);
    }

    final int getSelectedColor() {
        int alpha = readValue(alphaEditor, 0, 255), red = readValue(redEditor, 0, 255), green = readValue(
                greenEditor, 0, 255);
        int blue = readValue(blueEditor, 0, 255);
        // An empty channel counts as 0, so an empty alpha field makes the colour fully
        // transparent; channels 255, 255, 0, 0 give 0xFFFF0000.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    public void show() {
        dialogBuilder.show();
    }
}
