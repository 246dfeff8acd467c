/*
 * Holds at most one transparent system window stretched across the top of the display. show builds
 * and adds it only if none exists and either the PIN or the fingerprint preference is on; dismiss
 * removes it and clears the instance.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvodor.wallpaper.media.PrefsHelper;

/**
 * Invisible overlay at the top of the screen, shown while a PIN or
 * fingerprint lock is enabled.
 * 
 */
public class ScreenOverlay {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * While this is set, show does nothing, so repeated calls add at most one view.
	 */
	private static ScreenOverlay instance;
	private View overlayView;

	private ScreenOverlay(Activity activity) {
		this.context = activity.getApplicationContext();
		this.overlayView = new ImageView(this.context);
		// Alpha 0 hides the view, but its window still takes touches inside its bounds.
		this.overlayView.setAlpha(0);
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Not focusable, so key input and focus stay with the windows beneath it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		// Anchored at the top left corner with offsets x and y of 0.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
		// One twentieth of the display height: a 1920 px tall screen gives a 96 px strip.
		layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 20;

		layoutParams.x = 0;
		layoutParams.y = 0;
	}

	/**
	 * Dismiss screen overlay.
	 */
	public static void dismiss() {
		if (instance != null) {
			instance.removeOverlay();
			instance = null;
		}
	}

	/**
	 * Show screen overlay.
	 * 
	 * @param act
	 *            The activity.
	 */
	public static void show(Activity act) {
		// Both preferences default to false, so with neither saved no overlay is added.
		if (instance == null
				&& (PrefsHelper.getBoolean(act, "enable_lock_pin", false) || PrefsHelper
						.getBoolean(act, "enable_lock_finger", false))) {
			instance = new ScreenOverlay(act);
			instance.addOverlay();
		}
	}

	/**
	 * Add view overlay into window.
	 */
	private void addOverlay() {
		try {
			if (overlayView.getParent() != null) {
				((ViewGroup) overlayView.getParent()).removeView(overlayView);
			}

			// A refused add is swallowed, leaving the instance set without a visible overlay.
			windowManager.addView(overlayView, layoutParams);
		} catch (Exception ex) {
		}
	}

	/**
	 * Remove overlay view from window.
	 */
	private void removeOverlay() {
		// Removing a view that is not attached throws, hence the parent check.
		if (overlayView.getParent() != null) {
			windowManager.removeViewImmediate(overlayView);
		}
	}
}
