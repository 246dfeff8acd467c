/*
 * Shows a custom dialog whose content comes from a layout resource, stretched to most of the
 * screen width and given its own opening animation. onCreate inflates the layout, and onStart
 * sizes the window and looks up the title, message, button and container views. The setters write
 * into those looked-up views, so they work only after onStart has run, which happens once the
 * dialog is shown. Before then the view fields are null.
 */
package com.dalvodor.manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

public class MiuiDialog extends Dialog{
	private TextView titleView;
	private TextView messageView;
	private Button sureButton;
	private Button cancelButton;
	private LinearLayout container;
	private Context context;

	//标题，内容，确认按钮，取消按钮
	public MiuiDialog(Context context,int theme) {
		super(context,theme);
		this.context=context;
	}

	public void setMessage(String message){
		messageView.setText(message);
	}

	public void setSureButton(String str,View.OnClickListener listener){
		sureButton.setText(str);
		sureButton.setOnClickListener(listener);
	}

	public void setCancelButton(String str,View.OnClickListener listener){
		cancelButton.setText(str);
		cancelButton.setOnClickListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miui_dialog);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is 95 percent of the display width in pixels, truncated: a 1080-pixel screen gives
		// 1026.
		lp.width = (int)(screenWidth * 0.95);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.dialog_openstyle);

		titleView=(TextView) findViewById(R.id.tv_title);
		messageView=(TextView) findViewById(R.id.tv_text);
		sureButton=(Button) findViewById(R.id.bt_sure);
		cancelButton=(Button) findViewById(R.id.bt_cancel);
		container=(LinearLayout) findViewById(R.id.ll_container);
	}

}
