/*
 * Builds the new-PIN prompt: a numeric field limited to 6 characters, Confirm on the neutral slot
 * and Cancel on the positive slot. A second SetPasswordCancelListener is registered for dialog
 * cancel. Leaving by back or an outside tap therefore turns the PIN switch off, as the Cancel
 * button does.
 */
package com.dalvodor.lockscreen.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.dalvodor.wallpaper.sb.R;

class SetPasswordDialog {
    EditText inputField;
    private AlertDialog.Builder dialogBuilder;
    final PasswordSettingsActivity activity;

    public SetPasswordDialog(PasswordSettingsActivity activity) {
        this.activity = activity;
        inputField = new EditText(activity);
        // Phone input type shows a numeric keypad. The minimum length is enforced only by the
        // confirm listener.
        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter filter = new InputFilter.LengthFilter(6);
        inputField.setFilters(new InputFilter[]{filter});
        inputField.setTextColor(Color.WHITE);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        dialogBuilder.setTitle(activity.getResources().getString(R.string.set_password));
        dialogBuilder.setView(inputField);
        dialogBuilder.setNeutralButton(activity.getResources().getString(R.string.confirm), new SetPasswordConfirmListener(this, activity));
        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.cancel), new SetPasswordCancelListener(this, activity));
        dialogBuilder.setOnCancelListener(new SetPasswordCancelListener(this, activity));
    }

    public void show() {
        dialogBuilder.show();
    }
}
