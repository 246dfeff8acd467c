/*
 * Keeps a single floating button window in the static instance. show adds it to the window
 * manager, or updates it if it is already attached, at the corner given by the float mode, and
 * hide makes it gone. The button is visible only when wanted, set by show and hide, is true and
 * the landscape rule does not hide it; that rule is checked again on each configuration change.
 * When float_movable is on, touches move the window offsets. Touches that stay under the drag
 * threshold reach the usual click and long-click handlers.
 */
package com.dalvodor.control.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvodor.control.activity.ControlCenterActivity;
import com.dalvodor.control.activity.ControlSettingsActivity;
import com.dalvodor.control.config.ControlCenterConfig;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

/**
 * The floating button over every screen while the control center is on. A tap opens the control
 * center, a long press its settings; with float_movable on it can be dragged. It stays in the
 * corner of the float mode and hides in landscape when hide_landscape is on.
 */
public class FloatControlButton extends ImageView implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * The static show and hide share this field, and the constructor is private, so at most one
	 * button window exists; hide leaves it attached.
	 */
	static FloatControlButton instance;
	private WindowManager windowManager;
	private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	/**
	 * What the last show or hide asked for; updateVisibility combines it with the landscape rule.
	 */
	private boolean wanted;
	/**
	 * Raw finger position at ACTION_DOWN; each move is measured from it.
	 */
	private float downX, downY;
	/**
	 * Window offsets at ACTION_DOWN, so a drag adds the finger's travel to where the button
	 * started.
	 */
	private int startX, startY;
	/**
	 * Set once a gesture passes the drag threshold, so its ACTION_UP is consumed and no click
	 * fires.
	 */
	private boolean dragged;

	private FloatControlButton(Context context) {
		super(context);
		setImageResource(R.drawable.float_button);
		setOnClickListener(this);
		setOnLongClickListener(this);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A phone-type window floats over other apps; FLAG_NOT_FOCUSABLE leaves key input with the
		// app underneath.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/** Adds the button at its corner; visible now or only after the next show broadcast. */
	public static void show(Context context, boolean visible) {
		// Built on the application context, so the button can outlive the context that called
		// show.
		if (instance == null) instance = new FloatControlButton(context.getApplicationContext());
		instance.wanted = visible;
		int mode = ControlCenterConfig.getFloatMode(context);
		// Even modes go left and odd modes right; modes 0 and 1 go top, 2 and 3 bottom. For the
		// default mode 3, 3 % 2 is 1, so right, and 3 < 2 is false, so bottom.
		instance.params.gravity = (mode % 2 == 0 ? Gravity.LEFT : Gravity.RIGHT) | (mode < 2 ? Gravity.TOP : Gravity.BOTTOM);
		// Offsets are cleared, so a button that was dragged returns to its corner.
		instance.params.x = instance.params.y = 0;
		try {
			// A detached button is added and an attached one updated; any failure is swallowed and
			// the window stays as it was.
			if (instance.getParent() == null) instance.windowManager.addView(instance, instance.params);
			else instance.windowManager.updateViewLayout(instance, instance.params);
		} catch (Exception e) {
		}
		instance.updateVisibility(context.getResources().getConfiguration());
	}

	public static void hide() {
		if (instance != null) {
			instance.wanted = false;
			instance.setVisibility(GONE);
		}
	}

	private void updateVisibility(Configuration config) {
		// hide_landscape defaults to true, so landscape hides the button unless the user turned
		// that off.
		boolean landscapeHidden = config.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& PrefsHelper.getBoolean(getContext(), "hide_landscape", true);
		setVisibility(wanted && !landscapeHidden ? VISIBLE : GONE);
	}

	@Override
	protected void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		updateVisibility(config);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With float_movable off, every event goes straight to the ImageView handling.
		if (PrefsHelper.getBoolean(getContext(), "float_movable", true)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
				// The threshold applies to the sum of both distances. 10 px right and 7 px down
				// gives 17 > 16 and starts a drag; 8 and 8 gives 16 and does not.
				if (Math.abs(dx) + Math.abs(dy) > 16) dragged = true;
				if (dragged) {
					// Offsets count from the gravity edge, so for a right- or bottom-anchored
					// button the movement is negated. With gravity right, a finger moving 30 px
					// left gives dx -30 and x +30, 30 px further from the right edge.
					params.x = startX + ((params.gravity & Gravity.RIGHT) == Gravity.RIGHT ? -dx : dx);
					params.y = startY + ((params.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? -dy : dy);
					windowManager.updateViewLayout(this, params);
					return true;
				}
				break;
			}
			// Swallowing the ACTION_UP that ends a drag keeps ImageView from turning it into a
			// click.
			if (dragged && event.getAction() == MotionEvent.ACTION_UP) return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Marks the button as not wanted before the control center opens; a later show call brings
		// it back.
		hide();
		Intent intent = new Intent(getContext(), ControlCenterActivity.class);
		// NEW_TASK is required here because getContext() is the application context, not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(getContext(), ControlSettingsActivity.class).putExtra("clicked_by_floatwnd", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
