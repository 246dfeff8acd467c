package com.dalvodor.manager.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes only the back key and passes every other key on.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

	final AlertDialogHelper owner;

	DialogKeyListener(AlertDialogHelper owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.onBack();
			return true;
		}
		return false;
	}
}
