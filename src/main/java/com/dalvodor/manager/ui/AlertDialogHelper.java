/*
 * Builds a non-cancelable alert dialog with an info icon, a title from a string resource and a
 * padded text view as its body, then shows it with the message passed in. Button labels come from
 * string resource ids. The builder creates the dialog when showMessage runs, so buttons must be
 * set before that call to appear.
 */
package com.dalvodor.manager.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

public class AlertDialogHelper {

	private Context context;
	private AlertDialog.Builder builder;
	private TextView messageView;

	public AlertDialogHelper(Context context, int theme, int titleId) {
		this.context = context;
		if (theme != 0) {
			builder = new AlertDialog.Builder(this.context, theme);
		} else {
			builder = new AlertDialog.Builder(this.context);
		}
		builder.setCancelable(false);
		builder.setTitle(this.context.getResources().getString(titleId));
		builder.setIcon(R.drawable.base_dialog_info);

		// The listener consumes the back key and calls onBack, so back presses never reach the
		// dialog's default handling.
		builder.setOnKeyListener(new DialogKeyListener(this));

		messageView = new TextView(this.context);
		final int padding = (int) this.context.getResources()
				.getDimension(R.dimen.dialog_padding);
		messageView.setPadding(padding, padding, padding, padding);
		messageView.setLineSpacing(0, 1.5f);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		builder.setView(messageView);
	}

	public AlertDialog showMessage(String text) {
		messageView.setText(text);
		try {
			// If show throws, the exception is dropped and the caller gets null instead of a
			// dialog.
			return builder.show();
		} catch (Exception e) {
		}
		return null;
	}

	public void setPositiveButton(int button, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(context.getResources().getString(button),
				listener);
	}

	public void onBack() {
	}

	public void setNegativeButton(int button, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(context.getResources().getString(button),
				listener);
	}
}
