package com.dalvodor.wallpaper.ui;

import android.os.Handler;
import android.os.Message;

import com.dalvodor.wallpaper.sb.R;

/**
 * Reports a share's outcome (arg1: 0 done, 1 failed, 2 cancelled) for the platform in obj, then
 * closes the share sheet.
 */
class ShareHandlerCallback implements Handler.Callback {
	final ShareActivity activity;

	ShareHandlerCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int[] texts = {R.string.share_success, R.string.share_fail, R.string.share_cancel};
		activity.showToast(msg.obj, activity.getString(texts[msg.arg1]));
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.finish();
		return true;
	}
}
