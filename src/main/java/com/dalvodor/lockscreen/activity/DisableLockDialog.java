/*
 * Builds the PIN prompt shown when the lock screen is being switched off while a PIN is set. Its
 * Confirm and Cancel buttons are wired to listeners that read inputField and update the activity's
 * lock screen switch.
 */
package com.dalvodor.lockscreen.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.dalvodor.wallpaper.sb.R;

class DisableLockDialog {
    EditText inputField;
    private AlertDialog.Builder dialogBuilder;
    final LockSettingsActivity activity;

    public DisableLockDialog(LockSettingsActivity activity) {
        this.activity = activity;
        inputField = new EditText(activity);
        // Phone input type brings up a numeric keypad. The length filter below caps entry at 6
        // characters but sets no minimum.
        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // PINs may be 4 to 6 digits long
        InputFilter filter = new InputFilter.LengthFilter(6);
        inputField.setFilters(new InputFilter[]{filter});
        inputField.setTextColor(Color.WHITE);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        dialogBuilder.setTitle(activity.getResources().getString(R.string.disable_locker_password));
        dialogBuilder.setView(inputField);
        // Confirm sits on the neutral slot and Cancel on the positive slot. Both listeners reach
        // back through this object for inputField and the activity.
        dialogBuilder.setNeutralButton(activity.getResources().getString(R.string.confirm), new DisableLockConfirmListener(this, activity));
        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.cancel), new DisableLockCancelListener(this, activity));
    }

    public void show() {
        dialogBuilder.show();
    }
}
