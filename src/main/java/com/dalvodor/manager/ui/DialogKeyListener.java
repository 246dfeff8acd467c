package com.dalvodor.manager.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes only key code 4, the back key, and passes every other key on.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

	final AlertDialogHelper owner;

	DialogKeyListener(AlertDialogHelper alertdialoghelper) {
		owner = alertdialoghelper;
	}

	@Override
	public boolean onKey(DialogInterface dialogFace, int keyCodes, KeyEvent event) {
		if (keyCodes == 4) {
			owner.onBack();
			return true;
		}
		return false;
	}
}
