/*
 * Runs the lock screen window over the keyguard and holds state shared across the process: the
 * lockScreenShown flag, the sharp and blurred wallpaper bitmaps, and the key-tone sound pool.
 * Static helpers send ACTION_LOCKSCREEN_* broadcasts restricted to this package, which the
 * LockScreenReceiver registered in onCreate receives. Other helpers start the dialer, messages,
 * camera, an app or app details through start, which also finishes the lock screen when it is the
 * caller. onCreate, onNewIntent and onResume post their setup work to the handler, and onDestroy
 * clears those posts before unregistering. The camera preview runs only in transparent mode and is
 * released on every pause.
 */
package com.dalvodor.lockscreen.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvodor.lockscreen.service.WallpaperSetService;
import com.dalvodor.lockscreen.ui.ControlPanel;
import com.dalvodor.lockscreen.ui.LockScreenView;
import com.dalvodor.lockscreen.ui.ScreenOverlay;
import com.dalvodor.lockscreen.ui.ScrollAppsLine;
import com.dalvodor.lockscreen.ui.SlidingUpPanelLayout;
import com.dalvodor.manager.util.BitmapUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.util.AppUtils;

import java.io.File;

/**
 * The lock screen: the wallpaper (or the live camera picture in transparent mode), the three-page
 * LockScreenView and the sliding ControlPanel. Actions chosen here are broadcast to
 * LockScreenReceiver, which runs them once the screen is unlocked.
 */
public class LockScreenActivity extends Activity {

	/**
	 * send appends UNLOCK, PHONE and the rest to this prefix, and onCreate registers the same six
	 * suffixes.
	 */
	static final String ACTION = "com.dalvodor.wallpaper.ACTION_LOCKSCREEN_";

	/** True while a lock screen is showing and not yet unlocked. */
	public static boolean lockScreenShown;
	public static Bitmap sharpWallpaper;
	public static Bitmap blurredWallpaper;
	/** The lockscreen_wallpaper_url that sharpWallpaper was loaded from. */
	private static String wallpaperUrl;
	public static android.media.SoundPool soundPool;
	public static int[] soundIds;

	/**
	 * Holds an action waiting for the PIN; onLockPageSelected resets it to 0.
	 */
	int pendingAction;
	LockScreenView lockView;
	String pendingComponent;
	SlidingUpPanelLayout slidingPanel;
	boolean lowMemory;
	/**
	 * Non-null only while a transparent-mode preview runs; the page-selection methods then leave
	 * the background alone.
	 */
	Camera camera;
	Camera.PictureCallback pictureCallback;

	private ControlPanel controlPanel;
	private SurfaceView preview;
	private ImageView background;
	private LockScreenReceiver receiver;
	private Handler handler = new Handler();

	public static void showLockScreen(Context context) {
		Intent intent = new Intent(context, LockScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void send(Context context, String action, String info) {
		// setPackage keeps delivery inside this app.
		Intent intent = new Intent(ACTION + action).setPackage(context.getPackageName());
		// Only APP_CLICK and APP_LONGCLICK pass info, which carries the component.
		if (info != null) intent.putExtra("info", info);
		context.sendBroadcast(intent);
	}

	/** Ends the lock screen; LockScreenReceiver then runs the pending action or finishes. */
	public static void unlock(Context context) {
		// Cleared before the broadcast, so the flag already reads false while the receiver is
		// still pending.
		lockScreenShown = false;
		send(context, "UNLOCK", null);
	}

	/** Unlock after the slide, the PIN or the finger: frees memory and plays the sound when so set. */
	public static void finishUnlock(Context context) {
		// Memory is cleared and the sound started before the unlock broadcast goes out.
		if (PrefsHelper.getBoolean(context, "enable_unlock_clear", false)) AppUtils.clearMemory(context, true, false);
		if (PrefsHelper.getBoolean(context, "enable_unlock_ringing", false)) UnlockFuncSettingsActivity.playUnlockSound(context);
		unlock(context);
	}

	public static void sendPhoneBroadcast(Context context) {
		send(context, "PHONE", null);
	}

	public static void sendMessageBroadcast(Context context) {
		send(context, "MESSAGE", null);
	}

	public static void sendCameraBroadcast(Context context) {
		send(context, "CAMERA", null);
	}

	/** Starts the screen, leaving the lock screen when it is the caller. */
	private static void start(Context context, Intent intent) {
		// NEW_TASK lets this start from any context, not only an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If starting fails, for example when no app handles the intent, the error is dropped, and
		// the lock screen still finishes below when it is the caller.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
		// finishActivity also clears lockScreenShown and dismisses the overlay.
		if (context instanceof LockScreenActivity) ((LockScreenActivity) context).finishActivity();
	}

	static void dialCall(Context context) {
		start(context, new Intent(Intent.ACTION_DIAL));
	}

	static void openMessages(Context context) {
		start(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING));
	}

	static void openCamera(Context context) {
		// cameraComponent uses the package@activity form. Two parts open that activity; an empty
		// or other value falls back to the still-image camera intent.
		String[] parts = TextUtils.isEmpty(ScrollAppsLine.cameraComponent) ? new String[0] : ScrollAppsLine.cameraComponent.split("@");
		start(context, parts.length == 2 ? new Intent(Intent.ACTION_MAIN).setClassName(parts[0], parts[1])
				: new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
	}

	/**
	 * Launches "package@activity" or a bare package. Called from a view on the lock screen before
	 * unlocking, it only hands the component to LockScreenReceiver.
	 */
	public static void launchApp(Context context, View view, String component, boolean afterUnlock) {
		if (TextUtils.isEmpty(component)) return;
		// The lock screen handles the launch itself only when the call comes from a view inside it
		// and not after unlock; in that case the receiver gets the component.
		if (!afterUnlock && view != null && view.getContext() instanceof LockScreenActivity) {
			send(context, "APP_CLICK", component);
			return;
		}
		String[] parts = component.split("@");
		Intent intent = parts.length == 2 ? new Intent(Intent.ACTION_MAIN).setClassName(parts[0], parts[1])
				: context.getPackageManager().getLaunchIntentForPackage(component);
		if (intent != null) start(context, intent);
	}

	public static void openAppDetails(Context context, View view, String component, boolean afterUnlock) {
		if (TextUtils.isEmpty(component)) return;
		if (!afterUnlock && view != null && view.getContext() instanceof LockScreenActivity) {
			send(context, "APP_LONGCLICK", component);
			return;
		}
		// Only the package part before the @ names the details screen.
		start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", component.split("@")[0], null)));
	}

	private static int count(Context context, Uri uri, String selection, String... args) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, null, selection, args, null);
			// A null cursor counts as 0, and so does any exception, such as a SecurityException
			// without read permission.
			return c == null ? 0 : c.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			// The finally block closes the cursor on both the return and the exception path.
			if (c != null) c.close();
		}
	}

	public static int getMissedCallCount(Context context) {
		// Counts missed calls still flagged as new, that is, not yet seen.
		return count(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
	}

	public static int getUnreadSmsCount(Context context) {
		// read=0 selects unread messages in the SMS inbox.
		return count(context, Uri.parse("content://sms/inbox"), "read=?", "0");
	}

	/** The widget chosen in WidgetPickActivity ("id@provider" in lock_widget), or null for none. */
	public static AppWidgetHostView createWidgetView(Context context) {
		// "12@provider" splits into two parts and gives id 12; an empty string gives one part and
		// id -1.
		String[] saved = PrefsHelper.getString(context, "lock_widget", "").split("@");
		int id = saved.length == 2 ? Integer.parseInt(saved[0]) : -1;
		// info is null when the id is no longer bound, and then no view is made.
		AppWidgetProviderInfo info = id == -1 ? null : AppWidgetManager.getInstance(context).getAppWidgetInfo(id);
		if (info == null) return null;
		// The host is created lazily on the application context with id 1024 and shared with
		// WidgetPickActivity.
		if (WidgetPickActivity.widgetHost == null) WidgetPickActivity.widgetHost = new AppWidgetHost(context.getApplicationContext(), 1024);
		// Listening lets the widget receive updates; onDestroy stops it.
		WidgetPickActivity.widgetHost.startListening();
		return WidgetPickActivity.widgetHost.createView(context, id, info);
	}

	/** Digits 1-9 play dtmf1-dtmf9 and 0 plays dtmf10. */
	public static void playKeyTone(Context context, int digit) {
		if (soundPool != null && soundIds != null) {
			// For example, digit 3 uses index 2 and digit 0 uses index 9. Nothing plays until both
			// the pool and the ids exist.
			soundPool.play(soundIds[digit == 0 ? 9 : digit - 1], 1f, 1f, 0, 0, 1f);
		}
	}

	/** The lock-screen wallpaper chosen in the store, else the system wallpaper. */
	public static void loadWallpapers(Context context) {
		String url = PrefsHelper.getString(context, "lockscreen_wallpaper_url", "");
		try {
			File file = TextUtils.isEmpty(url) ? null : AppUtils.getLockscreenFile(context, url);
			// The system wallpaper is fetched only when no store file applies.
			Drawable d = file == null ? WallpaperManager.getInstance(context).getDrawable() : null;
			if (file != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The store file is decoded at the reduced size that calculateInSampleSize
				// returns.
				options.inSampleSize = BitmapUtils.calculateInSampleSize(context, file.getPath(), 0, 0);
				sharpWallpaper = BitmapFactory.decodeFile(file.getPath(), options);
			} else if (d instanceof BitmapDrawable) {
				sharpWallpaper = ((BitmapDrawable) d).getBitmap();
			} else if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
				// Other drawables are drawn into a new bitmap at their intrinsic size; one without
				// an intrinsic size leaves sharpWallpaper unchanged.
				Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				d.setBounds(0, 0, b.getWidth(), b.getHeight());
				d.draw(new Canvas(b));
				sharpWallpaper = b;
			}
			// The blurred copy was made from the previous sharp bitmap, so it is dropped together
			// with recording the new URL.
			wallpaperUrl = url;
			blurredWallpaper = null;
		} catch (Throwable e) {
		}
	}

	/** Shrinks by sampleSize, then averages each pixel with its eight neighbours. */
	public static Bitmap blurBitmap(Context context, Bitmap src, int sampleSize) {
		// A 1080x1920 source with sampleSize 8 gives 135x240; Math.max keeps each side at least 1.
		int w = Math.max(1, src.getWidth() / sampleSize), h = Math.max(1, src.getHeight() / sampleSize);
		Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
		int[] in = new int[w * h], out = new int[w * h];
		small.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						int xx = x + dx, yy = y + dy;
						// Border pixels average fewer neighbours: 4 at a corner, 6 on an edge, 9
						// inside. The centre always counts, so n is never 0.
						if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
						int p = in[yy * w + xx];
						// Alpha uses >>> 24 so the top bit does not sign-extend into a negative
						// sum.
						a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255; n++;
					}
				}
				// Integer division truncates, so a channel sum of 1000 over 9 pixels gives 111.
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so anything that checks the flag during startup sees the lock screen as
		// showing.
		lockScreenShown = true;
		// These flags show the window above the keyguard, dismiss a non-secure keyguard, and hide
		// the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WallpaperSetService.start(this);
		lowMemory = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
		setContentView(R.layout.lockscreen_activity);
		background = (ImageView) findViewById(R.id.lock_background);
		preview = (SurfaceView) findViewById(R.id.lock_preview);
		lockView = (LockScreenView) findViewById(R.id.lock_view);
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.lock_sliding_layout);
		controlPanel = (ControlPanel) findViewById(R.id.lock_control_panel);
		pictureCallback = new PictureSaveCallback(this);
		receiver = new LockScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The receiver gets the six actions that send uses, plus screen on and off, system-dialog
		// close, and ACTION_HIDE_HOME_FLOATWND.
		for (String a : new String[] {"UNLOCK", "PHONE", "MESSAGE", "CAMERA", "APP_CLICK", "APP_LONGCLICK"}) filter.addAction(ACTION + a);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("com.dalvodor.wallpaper.ACTION_HIDE_HOME_FLOATWND");
		registerReceiver(receiver, filter);
		// Reloads when there is no bitmap, when it was recycled, or when the chosen URL changed
		// since the last load.
		if (sharpWallpaper == null || sharpWallpaper.isRecycled()
				|| !PrefsHelper.getString(this, "lockscreen_wallpaper_url", "").equals(wallpaperUrl)) loadWallpapers(this);
		// LockScreenStartRunner is posted, so it runs after onCreate returns.
		handler.post(new LockScreenStartRunner(this));
		ScreenOverlay.show(this);
		skipAnimation(getIntent());
	}

	/** A relaunch from the home-key warning ("float") comes without animation. */
	private void skipAnimation(Intent intent) {
		// The "float" extra is compared as the string "true", not read as a boolean.
		if ("true".equals(intent.getStringExtra("float"))) overridePendingTransition(0, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent that reaches the running instance marks the screen as showing again and posts
		// a wallpaper reload.
		lockScreenShown = true;
		handler.post(new ReloadWallpaperRunnable(this));
		skipAnimation(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(new LockScreenRefreshRunner(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause, so the preview has to start again afterwards.
		releaseCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending posts keeps runnables from touching this activity after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(receiver);
		lockView.release();
		if (WidgetPickActivity.widgetHost != null) WidgetPickActivity.widgetHost.stopListening();
		ScreenOverlay.dismiss();
		lockScreenShown = false;
	}

	/** Back does not leave the lock screen. */
	@Override
	public void onBackPressed() {
	}

	void finishActivity() {
		lockScreenShown = false;
		ScreenOverlay.dismiss();
		finish();
	}

	void applyWallpaperBackground() {
		// A recycled bitmap is skipped and the current background stays.
		if (sharpWallpaper != null && !sharpWallpaper.isRecycled()) background.setImageBitmap(sharpWallpaper);
	}

	void initViews() {
		lockView.setLockScreenActivity(this);
		lockView.setSlidingUpPanel(slidingPanel);
		lockView.setControlPanel(controlPanel);
		slidingPanel.setPanelSlideListener(controlPanel);
		// The control panel gets the activity only in transparent mode.
		if (PrefsHelper.getBoolean(this, "enable_lock_transparent", false)) controlPanel.setActivity(this);
	}

	/** In transparent mode the live picture of camera current_camera is the background. */
	void startCameraPreview() {
		// Opens a camera only when none is open and transparent mode is on, so repeated calls do
		// not open a second one.
		if (camera == null && PrefsHelper.getBoolean(this, "enable_lock_transparent", false)) {
			try {
				camera = Camera.open(PrefsHelper.getInt(this, "current_camera", 0));
				// A 90-degree turn matches the camera picture to the portrait screen.
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(preview.getHolder());
				camera.startPreview();
			} catch (Exception e) {
				// Releases a camera that opened but failed a later step.
				releaseCamera();
			}
		}
		// Visibility is updated on a later pass whether or not the camera started.
		handler.post(new LockPreviewVisibilityRunner(this, preview, background));
	}

	void releaseCamera() {
		if (camera != null) {
			try {
				// A stopPreview error is ignored, so release still runs.
				camera.stopPreview();
			} catch (Exception e) {
			}
			camera.release();
			camera = null;
		}
		handler.post(new LockPreviewVisibilityRunner(this, preview, background));
	}

	public void switchCamera() {
		int count = Camera.getNumberOfCameras();
		if (count < 2) return;
		// The index wraps around: with 2 cameras, 0 becomes 1 and 1 becomes 0.
		PrefsHelper.putInt(this, "current_camera", (PrefsHelper.getInt(this, "current_camera", 0) + 1) % count);
		releaseCamera();
		startCameraPreview();
	}

	public void tapToFocus() {
		// Has no effect without an open camera.
		if (camera != null) camera.autoFocus(new LockCameraFocusCallback(this));
	}

	/** The PIN page shows the blurred wallpaper, the lock page the sharp one. */
	public void onUnlockPageSelected() {
		// The blurred bitmap is shown only if it exists and no live preview is running.
		if (blurredWallpaper != null && camera == null) background.setImageBitmap(blurredWallpaper);
	}

	/** Back on the lock page without unlocking: the action waiting for the PIN is dropped. */
	public void onLockPageSelected() {
		pendingAction = 0;
		if (camera == null) applyWallpaperBackground();
	}
}
