/*
 * Keeps one static warning window shown over other apps. show posts a ShowHomeWarningTask after
 * 268 ms when no instance exists and relaunches the lock screen at once; that task builds the
 * instance and calls addWindow, which attaches the view, starts the one-second countdown and
 * relaunches again. The listeners and the countdown task share the countdown field. dismiss
 * removes the window and clears the instance, while removeWindow alone leaves it set.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Warning view to show when home key pressed.
 * 
 */
public class HomeWarningWindow {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	Context context;
	View view;
	TextView countText, homeWarningText;
	ImageView floatBackground;
	ImageView backButton;
	/**
	 * The one task object is posted and later removed by removeCallbacks, so it must stay the same
	 * instance.
	 */
	private Runnable countdownTask = new CountdownTask(this);

	/**
	 * Set by ShowHomeWarningTask and cleared only by dismiss; show checks it before posting a new
	 * task.
	 */
	static HomeWarningWindow instance;

	/**
	 * Seconds left before a tap can close the window; CountdownTask decrements it from 3.
	 */
	int countdown;

	HomeWarningWindow(Activity act) {
		this.context = act.getApplicationContext();
		this.view = View.inflate(context, R.layout.lockscreen_home_warning,
				null);
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// A system window type, so the view is drawn above other apps instead of inside an
		// activity.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		homeWarningText = (TextView) view.findViewById(R.id.home_warning_count);
		backButton = (ImageView) view.findViewById(R.id.home_warning_back);
		backButton.setOnClickListener(new HomeWarningBackListener(this));
		// CountdownTask makes it visible only when floatBackground is null.
		backButton.setVisibility(View.GONE);

		countdown = 3;
		countText = (TextView) view.findViewById(R.id.wait_count);
		if (LockScreenPage2.timeTypeface != null) {
			countText.setTypeface(LockScreenPage2.timeTypeface);
		}

		countText.setText("" + countdown);
		floatBackground = (ImageView) view.findViewById(R.id.float_background);
		floatBackground.setOnClickListener(new HomeWarningFloatListener(this));

		// A recycled bitmap cannot be drawn, so in that case the system wallpaper drawable is used
		// instead, if there is one.
		if (LockScreenActivity.sharpWallpaper != null
				&& !LockScreenActivity.sharpWallpaper.isRecycled()) {
			floatBackground
					.setImageBitmap(LockScreenActivity.sharpWallpaper);
		} else {
			Drawable d = WallpaperManager.getInstance(context)
					.getFastDrawable();

			if (d != null) {
				floatBackground.setImageDrawable(d);
			}
		}

		// A view holds a single click listener, so this replaces the one set above and background
		// taps show the toast.
		floatBackground.setOnClickListener(new HomeWarningToastListener(this));
		view.findViewById(R.id.home_noadware_content)
				.setVisibility(View.VISIBLE);
		view.findViewById(R.id.home_adware_content).setVisibility(View.GONE);
	}

	/**
	 * Dismiss warning window.
	 */
	public static void dismiss() {
		if (instance != null) {
			instance.removeWindow();
			instance = null;
		}
	}

	/**
	 * Show warning window.
	 * 
	 * @param act
	 *            The activity.
	 */
	public static void show(Activity act) {
		if (instance == null) {
			// The Handler binds to the calling thread's looper, so show must run on a looper
			// thread.
			new Handler()
					.postDelayed(new ShowHomeWarningTask(act), 268);
		}

		launchLockScreen(act);
	}

	static void launchLockScreen(Context context) {
		Intent i = new Intent(context, LockScreenActivity.class);
		// NEW_TASK is required because the context may be the application context rather than an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		i.putExtra("float", "true");
		context.startActivity(i);
		MobclickAgent.onEvent(context, "show_floatwnd");
	}

	/**
	 * Add window.
	 */
	final void addWindow() {
		try {
			// A view can have only one parent, so it is detached first or addView would fail.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}

			// Any failure here, such as a refused window add, is swallowed and also skips the
			// countdown and the relaunch.
			windowManager.addView(view, layoutParams);
			view.postDelayed(countdownTask, 1000);
			launchLockScreen(context);
		} catch (Exception ex) {
		}
	}

	final void scheduleDismiss() {
		view.postDelayed(new DismissWarningTask(this), 1000);
	}

	/**
	 * Remove window.
	 */
	final void removeWindow() {
		try {
			// Cancels a pending tick so the countdown stops with the window.
			view.removeCallbacks(countdownTask);
		} catch (Exception ex) {

		}
		// Removing a view that is not attached throws, hence the parent check.
		if (view.getParent() != null) {
			windowManager.removeViewImmediate(view);
		}
	}

}
