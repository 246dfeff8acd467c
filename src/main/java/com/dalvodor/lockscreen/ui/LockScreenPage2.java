/*
 * Builds the main lock page after inflation: it binds the views, reads colours, text and feature
 * switches from preferences, and registers a receiver for clock ticks and time changes.
 * onScreenStateChanged starts and stops per-screen work: the clock, the list refresh, the weather
 * and the compass sensor. It also starts the hint slide, whose listener clears animating again.
 * All delayed work runs on the page's own handler. release must be called when the page is
 * dropped, because it removes every pending post and unregisters the receiver.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Notification;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.service.NotificationService;
import com.dalvodor.manager.colorpicker.ColorPickerDialog;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The main lock page: clock and date, the sliding "slide to unlock" text, the list of missed
 * calls and messages, the chosen widget and, when switched on, the compass, the jokes and the weather.
 */
public class LockScreenPage2 extends FrameLayout implements View.OnLongClickListener {

	/**
	 * Applied only in onFinishInflate and only when set, so a typeface must be assigned before the
	 * layout is inflated to take effect.
	 */
	public static Typeface slidingTypeface, timeTypeface, dateTypeface;
	static String timeTickAction = Intent.ACTION_TIME_TICK;

	Context context;
	Handler handler = new Handler();
	/**
	 * animating is true from the start of a hint slide until HintSlideListener ends it, which
	 * stops a second screen-on from restarting the slide. active marks compass tracking, and
	 * stopped marks a screen that is off.
	 */
	boolean active, animating, animationDone, animationEnded, slideFinished, stopped;
	List<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
	int lockscreenTextColor, slidingTextColor;
	String defaultText;
	int defaultSize = 20;
	int defaultColor = 0xFFFFFFFF;
	/**
	 * wallpaperView starts as this page and is replaced by the window's lock background once the
	 * page is attached.
	 */
	View hintView, slideView, lockView, rotateView, wallpaperView;
	TextView scrollText;
	int scrollOffset;
	boolean useWideGradient;
	int slideDirection;
	/**
	 * Created once per page and posted on handler; HintSlideListener posts slideEndTask 100 ms
	 * after the hint slide ends.
	 */
	Runnable textScrollTask = new TextScrollRunnable(this);
	Runnable slideEndTask = new PageSlideRunnable(this);
	ControlPanel controlPanel;
	ViewPager pager;

	private TextView timeText, dateText;
	private NotificationListAdapter adapter;
	private WeatherDetails weather;
	private ClockTimeReceiver clockReceiver;
	private OrientationTracker tracker;
	private boolean compass;

	public LockScreenPage2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		defaultText = getResources().getString(R.string.sliding_text);
	}

	/**
	 * Hours 18 through 5 count as night. For example, 18:00 and 05:59 give true, while 06:00 gives
	 * false; the device's current calendar hour decides.
	 */
	public static boolean isNight(Context context) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 18 || hour < 6;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		lockView = findViewById(R.id.page2_lock);
		timeText = (TextView) findViewById(R.id.page2_time);
		dateText = (TextView) findViewById(R.id.page2_date);
		hintView = findViewById(R.id.page2_hint);
		slideView = findViewById(R.id.page2_slide);
		scrollText = (TextView) findViewById(R.id.page2_slide_text);
		rotateView = findViewById(R.id.page2_compass);
		wallpaperView = this;
		weather = (WeatherDetails) findViewById(R.id.page2_weather);
		if (timeTypeface != null) timeText.setTypeface(timeTypeface);
		if (dateTypeface != null) dateText.setTypeface(dateTypeface);
		if (slidingTypeface != null) scrollText.setTypeface(slidingTypeface);
		timeText.setOnLongClickListener(this);
		dateText.setOnLongClickListener(this);
		hintView.setOnLongClickListener(this);
		scrollText.setOnLongClickListener(this);
		ListView list = (ListView) findViewById(R.id.page2_list);
		adapter = new NotificationListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AppItemClickListener(this));
		// Read once per inflation; tracker exists only when the compass is on, and every later use
		// of tracker checks compass first.
		compass = PrefsHelper.getBoolean(context, "enable_lock_compass", false);
		if (compass) {
			rotateView.setVisibility(VISIBLE);
			tracker = new OrientationTracker(this);
		}
		// The widget row is as tall as the provider's minimum height.
		AppWidgetHostView widget = LockScreenActivity.createWidgetView(context);
		if (widget != null) {
			((ViewGroup) findViewById(R.id.page2_widget)).addView(widget, LayoutParams.MATCH_PARENT, widget.getAppWidgetInfo().minHeight);
		}
		if (PrefsHelper.getBoolean(context, "enable_lock_joke", false)) {
			((ViewGroup) findViewById(R.id.page2_joke)).addView(new JokePager(context), LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.joke_height));
		}
		lockscreenTextColor = PrefsHelper.getInt(context, "lockscreen_text_color", defaultColor);
		applyLockscreenTextColor();
		refreshText();
		// The receiver registered here stays registered until release unregisters it.
		clockReceiver = new ClockTimeReceiver(this);
		IntentFilter filter = new IntentFilter(timeTickAction);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(clockReceiver, filter);
		// Fills both time and date at once, so the page isn't blank before the first tick arrives.
		updateClock(Calendar.getInstance(), true);
		onScreenStateChanged(true);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
	}

	public void setControlPanel(ControlPanel panel) {
		this.controlPanel = panel;
	}

	/** The parallax moves the page itself until the lock screen's wallpaper is found in the window. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		wallpaperView = getRootView().findViewById(R.id.lock_background);
		if (wallpaperView == null) wallpaperView = this;
	}

	public void onScreenStateChanged(boolean screenOn) {
		// Gets the sensor service each call; a null manager just skips compass handling.
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (screenOn) {
			stopped = false;
			updateClock(Calendar.getInstance(), true);
			handler.post(new RefreshRunnable(this));
			showWeather();
			if (!animating) {
				animating = true;
				// Math.random() is in [0,1), so the cast gives 0, 1 or 2. For example, 0.7 gives
				// 2.1, then 2, which slides from the right; 0 or 1 slides from the left.
				slideDirection = (int) (Math.random() * 3);
				// Both views start hidden; HintSlideListener makes hintView visible when its slide
				// starts.
				hintView.setVisibility(INVISIBLE);
				slideView.setVisibility(INVISIBLE);
				handler.postDelayed(new HintSlideRunnable(this), 300);
			}
			if (compass && sm != null) {
				active = true;
				// Tracking starts only while the compass switch is on, with the orientation sensor
				// at UI rate.
				sm.registerListener(tracker, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
			}
		} else {
			stopped = true;
			active = false;
			// Mirrors the registration above, so the sensor stops while the screen is off.
			if (compass && sm != null) sm.unregisterListener(tracker);
		}
	}

	public void release() {
		onScreenStateChanged(false);
		// A null token removes every pending post on this handler, including the hint slide and
		// slideEndTask.
		handler.removeCallbacksAndMessages(null);
		// Unregistering a receiver that isn't registered throws, as after a second release, so the
		// exception is swallowed.
		try {
			context.unregisterReceiver(clockReceiver);
		} catch (Exception e) {
		}
	}

	/** Unlocking by slide: the clock group fades out. */
	public void activate() {
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(300);
		fade.setAnimationListener(new HideAnimationListener(this));
		// HideAnimationListener handles what happens when the fade ends.
		lockView.startAnimation(fade);
	}

	/** Back on a lock page: the clock group shows again and the compass turns back to north. */
	public void deactivate() {
		// Cancels a running fade from activate, so the clock group is shown at full opacity.
		lockView.clearAnimation();
		lockView.setVisibility(VISIBLE);
		if (compass && tracker != null) {
			active = false;
			tracker.reset();
		}
	}

	public void resetOrientation() {
		// Tracking resumes only if the compass is on and the screen hasn't been turned off.
		active = compass && !stopped;
	}

	public void updateClock(Calendar now, boolean forceFull) {
		// The device's 24-hour setting picks the two-digit hour pattern; otherwise the hour has no
		// leading zero, as in 9:05.
		timeText.setText(DateFormat.format(DateFormat.is24HourFormat(context) ? "kk:mm" : "h:mm", now));
		// Only a full update redraws the date.
		if (forceFull) dateText.setText(DateFormat.format("EEEE, MMMM d", now));
	}

	/** Missed calls and unread messages, then the QQ/WeChat notifications NotificationService keeps. */
	public void refreshAppList() {
		// Rebuilt from scratch on each call, in this order: calls, messages, then the cached
		// notifications.
		notificationItems.clear();
		int calls = LockScreenActivity.getMissedCallCount(context);
		// Call and message rows appear only for positive counts, so a count of 0 adds no row.
		if (calls > 0) notificationItems.add(item(1, R.string.missed_calls, calls));
		int sms = LockScreenActivity.getUnreadSmsCount(context);
		if (sms > 0) notificationItems.add(item(2, R.string.unread_messages, sms));
		for (Object kept : NotificationService.getCachedNotifications()) {
			StatusBarNotification sbn = (StatusBarNotification) kept;
			NotificationItem info = new NotificationItem();
			info.title = String.valueOf(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
			info.text = String.valueOf(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
			info.time = DateFormat.format("kk:mm", sbn.getPostTime()).toString();
			info.packageName = sbn.getPackageName();
			// If the icon lookup fails, for example because the package is gone, the row keeps a
			// null icon.
			try {
				info.icon = context.getPackageManager().getApplicationIcon(sbn.getPackageName());
			} catch (Exception e) {
			}
			notificationItems.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	private NotificationItem item(int type, int title, int count) {
		NotificationItem info = new NotificationItem();
		info.type = type;
		info.title = getResources().getString(title);
		info.time = "";
		// The count is shown as the row text with an empty time; for example, 3 missed calls give
		// text "3". Type 1 picks the phone icon and any other type the message icon.
		info.text = String.valueOf(count);
		info.icon = getResources().getDrawable(type == 1 ? R.drawable.notify_phone : R.drawable.notify_message);
		return info;
	}

	public void refreshText() {
		scrollText.setText(PrefsHelper.getString(context, "sliding_text", defaultText));
		scrollText.setTextSize(PrefsHelper.getInt(context, "sliding_text_size", defaultSize));
		slidingTextColor = PrefsHelper.getInt(context, "sliding_text_color", defaultColor);
		// For example, a 7-character text uses the wide gradient and a 6-character one does not.
		useWideGradient = scrollText.getText().length() > 6;
		// Restarts the scroll from the beginning for the new text.
		scrollOffset = 0;
		applySlidingTextColor();
	}

	public void applySlidingTextColor() {
		scrollText.setTextColor(slidingTextColor);
		((TextView) hintView).setTextColor(slidingTextColor);
	}

	public void applyLockscreenTextColor() {
		timeText.setTextColor(lockscreenTextColor);
		dateText.setTextColor(lockscreenTextColor);
	}

	/** The forecast WeatherTask keeps in pref "weather_detail"; none hides the panel. */
	private void showWeather() {
		// A missing, empty or unparsable value leaves detail null; updateWeather's result then
		// decides whether the panel shows.
		JSONObject detail = null;
		try {
			String json = PrefsHelper.getString(context, "weather_detail", null);
			if (!TextUtils.isEmpty(json)) detail = new JSONObject(json);
		} catch (Exception e) {
		}
		weather.setVisibility(weather.updateWeather(detail) ? VISIBLE : GONE);
		weather.refreshVisibility();
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on the scrolling text edits it, and one on hintView picks the sliding text
		// colour. A long press on the time or the date picks the lockscreen text colour. Returning
		// true consumes the press.
		if (v == scrollText) {
			new SlidingTextEditor(this).show();
		} else if (v == hintView) {
			ColorPickerDialog dialog = new ColorPickerDialog(context, slidingTextColor);
			dialog.setOnColorConfirmListener(new SlidingColorListener(this));
			dialog.show();
		} else {
			ColorPickerDialog dialog = new ColorPickerDialog(context, lockscreenTextColor);
			dialog.setOnColorConfirmListener(new LockscreenColorListener(this));
			dialog.show();
		}
		return true;
	}
}
