/*
 * Drives the lock screen's pull-up panel: the brightness and music volume bars with their low and
 * high buttons, the phone, message and camera shortcuts with badges, and the toggle line and music
 * player. As a PanelSlideListener it restyles itself on slide, expand and collapse. As the toggle
 * listener registered with PanelController it redraws the brightness controls. Expanding re-reads
 * brightness and volume from the system, and collapsing refreshes the badges. Brightness input
 * goes both to Settings.System and to the host Activity window, while music volume reaches the
 * system only while volumeTracking is set. When a LockScreenActivity is attached, the phone and
 * message buttons act as camera controls.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Sliding control panel of the lock screen with brightness, volume, toggles
 * and music controls.
 * 
 */
public class ControlPanel extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PanelSlideListener, ToggleChangeListener {

	/** Music stream volume. */
	private int volumeLevel = 100;
	private PanelController panelController;

	/**
	 * This strip takes the panel colour while the panel slides open and turns transparent when it
	 * collapses.
	 */
	private View panelHandler;
	private ImageView handlerImage;
	/**
	 * True from inflation until the first positive slide offset, so the panel is restyled once per
	 * opening; onPanelCollapsed sets it back.
	 */
	private boolean panelCollapsed;
	private View phoneButton;		//Acts as camera switch when an activity is attached
	private View messageButton;	//Acts as tap-to-focus when an activity is attached
	private ImageView cameraButton;
	private TextView phoneNotifyText;
	private TextView messageNotifyText;
	/**
	 * -1 means no baseline is set, and while either baseline is -1, updateBadges hides both badge
	 * buttons.
	 */
	int phoneBaseline = -1;
	/**
	 * Subtracted from the unread SMS count, so only messages beyond it are shown; for example, 7
	 * unread with a baseline of 5 shows 2.
	 */
	int messageBaseline = -1;
	private ScrollTogglesLine toggleLine;
	
	private MusicController musicPlayer;
	private ImageView opacityLowButton;
	private ImageView opacityHighButton;
	private SeekBar opacitySeekBar;
	
	private ImageView volumeLowButton;
	private ImageView volumeHighButton;
	private SeekBar volumeSeekBar;
	
	private AudioManager audioManager;
	private LockScreenActivity activity;
	/** Screen Brightness */
	private int brightness = 100;
	/**
	 * Starts at 0, so the very first camera tap always falls outside the 1000 ms double-tap
	 * window.
	 */
	private long lastCameraClickTime;
	
	/**
	 * Bound to the constructing thread's looper, so the delayed collapse and refresh tasks run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Looked up in onFinishInflate. When it is present the panel starts invisible and
	 * postDelayedCollapse may schedule a collapse.
	 */
	LinearLayout linearLayout;
	Context context;
	/**
	 * Holds the last tap-again hint so it can be cancelled once the second tap launches the
	 * camera.
	 */
	private Toast toast;

	/**
	 * Instanciate a ControlPanel when inflating from XML .
	 * 
	 * @param context
	 *            the application environment
	 * @param attrs
	 *            the attributes set contains the Control attributes you defined
	 */
	public ControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	/**
	 * Sets brightness to manual mode.
	 */
	private void disableAutoBrightness() {
		// getInt without a default throws when the mode setting is missing. The catch swallows
		// that error and any failed write, so the method then does nothing.
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);			
			int brightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (brightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			// Observers of the mode URI are notified even when the mode was already manual.
			resolver.notifyChange(uri, null);
		} catch (Exception e) {
		}		
	}
	

	
	/**
	 * Refreshes Brightness dialog elements state.
	 */
	private void refreshOpacityControls(){
		// Manual mode shows the enabled drawables and moves the bar to the cached brightness. Any
		// other mode shows the disabled set and leaves the bar position as it was, and a failed
		// read of the mode skips both.
		try {
			int brightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				opacitySeekBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.lock_progress));
				opacitySeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.lock_progress));	
				opacitySeekBar.setThumb(this.getContext().getResources().getDrawable(R.drawable.lock_slider_normal));
				opacityHighButton.setImageResource(R.drawable.lock_opacity_high);
				opacityLowButton.setImageResource(R.drawable.lock_opacity_low);	
				opacitySeekBar.setProgress(brightness);
			}
			else {
				opacitySeekBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.lock_progress_disable));
				opacitySeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.lock_progress_disable));	
				opacitySeekBar.setThumb(this.getContext().getResources().getDrawable(R.drawable.lock_slider_normal_disable));
				opacityHighButton.setImageResource(R.drawable.lock_opacity_high_disable);
				opacityLowButton.setImageResource(R.drawable.lock_opacity_low_disable);				
			}
		}
		catch(Exception e) {			
		}
	}


	
	/**
	 * Collapse panel after a delay.
	 * 
	 * @param delay
	 *            the milliseconds to wait before collapsing.
	 */
	final void postDelayedCollapse(long delay) {
		// Without the linear layout no task is posted, so the delay has no effect.
		if(linearLayout != null) {
			PanelCollapseTask collapsingTask = new PanelCollapseTask(this);
			handler.postDelayed(collapsingTask, delay);			
		}		
	}

	
	/**
	 * These hold the times of the last volume and brightness drag analytics events, so each is
	 * sent at most once a minute.
	 */
	private long lastVolumeEventTime = 0;
	private long lastOpacityEventTime = 0;

	/**
	 * Change screen brightness based on the value set by its opacity bar.
	 */
	private void applyBrightness() {
		// The value is written to the system setting and also set as the window override, so this
		// screen follows it.
		try {
			ContentResolver resolver = context.getContentResolver();
			Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
			Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
			resolver.notifyChange(uri, null);
			// This cast needs the context to be an Activity; otherwise the exception is swallowed
			// after the system setting has already been written.
			android.view.WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// Maps the 0–255 setting onto the window's 0–1 scale: 0 becomes 0.004 rather than 0,
			// 128 gives about 0.502, and anything above 255 is clamped to 1.
			float value = brightness / 255f;
			if (value <= 0) {
				value = 0.004f;
			}
			else if (value > 1f) {
				value = 1f;
			}
			lp.screenBrightness = value;
			((Activity) context).getWindow().setAttributes(lp);

		} catch (Exception e) {
		}		
	}
	
	private void showLockButtons(){
		// Only with an attached activity: the phone and message buttons become camera controls,
		// the camera shortcut hides, and the badge images and counts give way to the camera switch
		// and shot views.
		if(activity == null || phoneButton == null){
			return;
		}
		
		phoneButton.setVisibility(View.VISIBLE);
		messageButton.setVisibility(View.VISIBLE);
		cameraButton.setVisibility(View.GONE);
		findViewById(R.id.lock_camera_switch).setVisibility(View.VISIBLE);
		findViewById(R.id.lock_camera_shot).setVisibility(View.VISIBLE);
		findViewById(R.id.phone_image).setVisibility(View.GONE);
		findViewById(R.id.notify_phone_text).setVisibility(View.GONE);
		findViewById(R.id.message_image).setVisibility(View.GONE);
		findViewById(R.id.notify_message_text).setVisibility(View.GONE);
	}
	
	
	/**
	 * Update notification badges for Phone and SMS.
	 */
	void updateBadges() {
		// Layouts without the phone button skip badges entirely.
		if(phoneButton == null) {
			return;
		}
		
		// Phone
		if(messageBaseline == -1 || phoneBaseline == -1) {
			phoneButton.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
		} else {
			int value = LockScreenActivity.getMissedCallCount(context);
			if(value > 10) {
				value = 9;
			}
			if(value > 0) {
				phoneNotifyText.setText(String.valueOf(value));
				phoneButton.setVisibility(View.VISIBLE);
			} else {
				phoneButton.setVisibility(View.GONE);
			}
			
			//Message
			value = LockScreenActivity.getUnreadSmsCount(context);
			value -= messageBaseline;
			if(value > 10) {
				value = 9;
			}
			if(value > 0){
				messageNotifyText.setText(String.valueOf(value));
				messageButton.setVisibility(View.VISIBLE);
			} else {
				messageButton.setVisibility(View.GONE);
			}
		}
		
		// Runs last so that, with an activity attached, the camera control layout overrides the
		// badge visibility just set.
		showLockButtons();
	}
	

	/**
	 * Resets control panel elements according to current settings.
	 */
	private void syncFromSystem() {
		// Brightness is read only in manual mode; in any other mode the last known value is kept.
		try {
			int brightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			}			
		}
		catch(Exception e) {
		}
		refreshOpacityControls();
		
		try {
			volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		catch(Exception e) {
		}
		// Cleared before setProgress so that the resulting onProgressChanged does not write the
		// value just read back to the system.
		volumeTracking = false;
		volumeSeekBar.setProgress(volumeLevel);
	}
	
	
	/**
	 * Posts a delayed task carrying the given delay.
	 * 
	 * @param delay
	 *            the delay handed to the task.
	 */
	public void postDelayedRefresh(long delay) {
		// The task always runs 100 ms later; the delay argument is only handed to
		// DelayedTaskRunnable.
		handler.postDelayed(new DelayedTaskRunnable(this, delay), 100);
	}
	
	

	@Override
	public void onToggleChanged(int eventId, boolean value) {
		switch (eventId) {
		// Event 6 comes from the auto-brightness toggle. Here it only redraws the brightness
		// controls.
		case 6:
			refreshOpacityControls();
			break;
		}
	}

	@Override
	public void onPanelHidden(View panel) {
	}
	
	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Switches from the collapsed look to the open look on the first positive offset. Clearing
		// panelCollapsed keeps this from repeating on every slide frame.
		if (panelCollapsed && slideOffset > 0) {
			panelHandler.setBackgroundColor(getResources().getColor(R.color.controlpanel_bg));
		    handlerImage.setImageResource(R.drawable.lock_drag_up);
			if(phoneButton != null) {
				phoneButton.setVisibility(View.GONE);
				messageButton.setVisibility(View.GONE);
				cameraButton.setVisibility(View.GONE);
			}
			panelCollapsed = false;
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		// Tells the controller, the toggle line and the music player that the panel is closed.
		panelController.setListenersEnabled(false);
		toggleLine.onPanelStateChanged(false);
		musicPlayer.onVisibilityChanged(false);
		handlerImage.setImageResource(R.drawable.lock_drag_up_ios);
		panelHandler.setBackgroundColor(0);				
		// The camera shortcut returns only when no activity is attached; with one attached,
		// showLockButtons (called through updateBadges) keeps it hidden.
		if(activity == null && cameraButton != null) {
			cameraButton.setVisibility(View.VISIBLE);
		}				
		updateBadges();
		panelCollapsed = true;
		MobclickAgent.onEvent(context, "click_panel_close");
	}

	@Override
	public void onPanelExpanded(View panel) {
		panelController.setListenersEnabled(true);
		toggleLine.onPanelStateChanged(true);
		musicPlayer.onVisibilityChanged(true);
		handlerImage.setImageResource(R.drawable.lock_drag_close);
		// Brightness and volume are re-read because they may have changed in system settings while
		// the panel was closed.
		syncFromSystem();		
		MobclickAgent.onEvent(context, "click_panel_open");
	}

	@Override
	public void onPanelAnchored(View panel) {
	}
	
	/**
	 * Passing an activity turns the phone and message buttons into camera switch and tap-to-focus.
	 * Passing null leaves the current views as they are until the next badge update.
	 */
	public void setActivity(LockScreenActivity activity) {
		this.activity = activity;
		showLockButtons();
	}
	

	@Override
	public void onClick(View view) {
		// The low and high buttons force manual mode before writing brightness, then report event
		// 6, the same id that onToggleChanged handles.
		if (view == opacityLowButton) {	
			disableAutoBrightness();
			brightness = 0;
			applyBrightness();
			refreshOpacityControls();	
			panelController.notifySettingChanged(6);
			MobclickAgent.onEvent(this.getContext(), "click_opacity_low_btn");
		} else if (view == opacityHighButton) {
			disableAutoBrightness();
			brightness = opacitySeekBar.getMax();
			applyBrightness();
			refreshOpacityControls();	
			panelController.notifySettingChanged(6);
			MobclickAgent.onEvent(this.getContext(), "click_opacity_high_btn");
		} else if (view == volumeLowButton) {
			volumeLevel = 0;
			// Setting volumeTracking before setProgress makes onProgressChanged write the new
			// level to the stream. The flag stays set until a drag ends or syncFromSystem clears
			// it.
			volumeTracking = true;
			volumeSeekBar.setProgress(volumeLevel);
			MobclickAgent.onEvent(this.getContext(), "click_volume_low_btn");
		}
		else if (view == volumeHighButton) {
			volumeLevel = volumeSeekBar.getMax();
			volumeTracking = true;
			volumeSeekBar.setProgress(volumeLevel);
			// Only when music is not playing is the level set again with the feedback sound; with
			// music playing, onProgressChanged has already set it silently.
			if(!audioManager.isMusicActive()) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, AudioManager.FLAG_PLAY_SOUND);
			}
			
			MobclickAgent.onEvent(this.getContext(), "click_volume_high_btn");
		}
		else if (view == cameraButton) {
			// A second tap within 1000 ms, or any tap while enable_lock_pin is true, sends the
			// camera broadcast. For example, taps at 5000 and 5600 ms differ by 600 and launch the
			// camera, while a lone tap only shows the hint.
			long lastTime = lastCameraClickTime;
			lastCameraClickTime = System.currentTimeMillis();
			if((lastCameraClickTime - lastTime < 1000) || PrefsHelper.getBoolean(context, "enable_lock_pin", false)){
				LockScreenActivity.sendCameraBroadcast(context);
				if(toast != null){
					try{
						toast.cancel();
					} catch(Exception e){}
				}
			}
			else{
				toast = Toast.makeText(context, R.string.click_again, Toast.LENGTH_SHORT);
				toast.show();
			}
			
		} else if (view == phoneButton) {
			if(activity == null){
				LockScreenActivity.sendPhoneBroadcast(context);				
			}
			else{
				activity.switchCamera();
			}
			
		}
		else if (view == messageButton) {
			if(activity == null){
				LockScreenActivity.sendMessageBroadcast(context);
			}
			else{
				activity.tapToFocus();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		panelController = PanelController.getInstance(context);
		
		FlashlightController controller = FlashlightController.getInstance(context);
		// The flashlight controller receives toggle view 1 as its button.
		controller.setButton((ImageView)panelController.getToggleView(1));		

		panelHandler = findViewById(R.id.panel_handler);
		handlerImage = (ImageView) findViewById(R.id.handler_image);
		panelCollapsed = true;
		
		phoneButton = findViewById(R.id.lock_phone);
		// The message and camera shortcuts are looked up only when the phone button exists, and
		// they are then used without their own null checks.
		if(phoneButton != null) {
			phoneNotifyText = (TextView)findViewById(R.id.notify_phone_text);
			phoneButton.setOnClickListener(this);
			
			messageButton = findViewById(R.id.lock_message);			
			messageNotifyText = (TextView)findViewById(R.id.notify_message_text);
			messageButton.setOnClickListener(this);
			
			cameraButton = (ImageView)findViewById(R.id.lock_camera);			
			cameraButton.setOnClickListener(this);
		}		

		toggleLine = (ScrollTogglesLine) findViewById(R.id.scroll_toggle_line);
		
		musicPlayer = (MusicController) findViewById(R.id.cc_music_player);
		
		opacityLowButton = (ImageView)findViewById(R.id.opacity_low);
		opacityLowButton.setOnClickListener(this);
		opacityHighButton = (ImageView)findViewById(R.id.opacity_high);
		opacityHighButton.setOnClickListener(this);
		opacitySeekBar = (SeekBar)findViewById(R.id.opacity_seekbar);
		opacitySeekBar.setOnSeekBarChangeListener(this);
		volumeLowButton = (ImageView)findViewById(R.id.volume_low);
		volumeLowButton.setOnClickListener(this);
		volumeHighButton = (ImageView)findViewById(R.id.volume_high);
		volumeHighButton.setOnClickListener(this);
		volumeSeekBar = (SeekBar)findViewById(R.id.volumn_seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(this);
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Falls back to 15 steps if the stream reports no maximum.
		volumeSeekBar.setMax(maxVolume > 0 ? maxVolume : 15);
		panelController.setToggleListener(this);
		// Runs after audioManager and both bars are assigned, because syncFromSystem uses them.
		syncFromSystem();
		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		if(linearLayout != null) {
			this.setVisibility(INVISIBLE);
		}
	}

	/**
	 * True while the user drags the volume bar or after a low or high tap; only then do progress
	 * changes reach the system.
	 */
	private boolean volumeTracking;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(seekBar == opacitySeekBar) {
			// Brightness is applied on every progress change, including the ones set by code such
			// as refreshOpacityControls.
			brightness = progress;
			applyBrightness();
		}
		else if(seekBar == volumeSeekBar) {
			volumeLevel = progress;
			
			if(volumeTracking){
				try{
					// Stores the level in a system volume setting as well, then sets the stream
					// silently with no flags.
					android.provider.Settings.System.putInt(
							context.getContentResolver(), 
							Settings.System.VOLUME_SETTINGS[3], 
							volumeLevel);
					
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
				} catch(Exception e){}
			}
			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	
		if(seekBar == opacitySeekBar) {
			// Touching the brightness bar switches to manual mode first, so the drag takes effect.
			disableAutoBrightness();
			opacitySeekBar.setThumb(this.getContext().getResources().getDrawable(R.drawable.lock_slider_pressed));
		}
		else if(seekBar == volumeSeekBar) {
			volumeTracking = true;
			volumeSeekBar.setThumb(this.getContext().getResources().getDrawable(R.drawable.lock_slider_pressed));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(seekBar == opacitySeekBar) {			
			// Reports event 6 and redraws the bar, which now shows the enabled look because the
			// mode is manual.
			panelController.notifySettingChanged(6);
			refreshOpacityControls();
			long time = System.currentTimeMillis();
			// Analytics are sent at most once per 60 000 ms; for example, a drag 30 s after the
			// last logged one is not logged.
			if(time - lastOpacityEventTime > 60 * 1000) {
				lastOpacityEventTime = time;
				MobclickAgent.onEvent(this.getContext(), "click_opacity_seekbar");
			}
		}
		else if(seekBar == volumeSeekBar){
			// Ends tracking, then plays a feedback sound at the final level unless music is
			// playing.
			volumeTracking = false;
			if(!audioManager.isMusicActive()) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, AudioManager.FLAG_PLAY_SOUND);
			}
			volumeSeekBar.setThumb(this.getContext().getResources().getDrawable(R.drawable.lock_slider_normal));
			long time = System.currentTimeMillis();
			if(time - lastVolumeEventTime > 60 * 1000) {
				lastVolumeEventTime = time;
				MobclickAgent.onEvent(this.getContext(), "click_volume_seekbar");
			}
		}
	}	
}
