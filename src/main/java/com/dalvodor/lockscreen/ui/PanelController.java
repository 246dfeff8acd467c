/*
 * A singleton that builds and runs the lock screen's quick-toggle panel. It holds eleven views
 * keyed 0 to 10 (lock, torch, memory clean, mobile data, wifi, recent tasks, auto brightness,
 * mute, vibrate, auto-rotate, bluetooth), and iconResources gives each id an off or normal icon in
 * column 0 and an on or pressed icon in column 1. Callers place views with addToggle, call
 * refreshToggleStates to read system state into the icons, and enable clicks with
 * setListenersEnabled. refreshToggleStates also sets audioManager, wifiManager and
 * rotateAnimation, which onClick uses, so it has to run before clicks on those toggles. Each click
 * flips a system setting, updates the icon, shows a toast and logs an analytics event through
 * MobclickAgent.
 */
package com.dalvodor.lockscreen.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PanelController implements View.OnClickListener , View.OnLongClickListener {

  private static PanelController instance;
  Context context;
  /**
   * Raw map from the autoboxed toggle id to its view; calling createToggleView again for an
   * existing id replaces the entry.
   */
  private HashMap toggleViews;
  private WifiManager wifiManager;
  private AudioManager audioManager;
  /**
   * False after construction, so onClick ignores taps until setListenersEnabled(true); long
   * presses are not gated by it.
   */
  private boolean listenersEnabled;
  private ToggleChangeListener toggleListener;
  /**
   * Start of the one-second click window; refreshToggleStates resets it to 0, so the first tap
   * after a refresh always passes.
   */
  private long lastClickTime;
  private TextView clearText;
  ImageView clearImage;
  /**
   * Set from AppUtils.getTotalMemory; used both to compute the used percent and to scale the freed
   * amount.
   */
  long freeableMemory;
  /**
   * Last percent shown on the clean toggle, kept within 0 to 100 by setMemoryPercent.
   */
  int memoryPercent;
  private RotateAnimation rotateAnimation;

  private PanelController(Context context) {
    this.context = context;
    toggleViews = new HashMap();
    createToggleView(0);
    createToggleView(1);
    createToggleView(2);
    createToggleView(3);
    createToggleView(4);
    createToggleView(5);
    createToggleView(6);
    createToggleView(7);
    createToggleView(8);
    createToggleView(9);
    createToggleView(10);
    listenersEnabled = false;
  }

  /**
   * Synchronized so concurrent first calls cannot create two instances. The first context is kept
   * for good, and the auto-brightness branch casts it to Activity.
   */
  public static synchronized PanelController getInstance(Context context) {
      if (instance == null) {
          instance = new PanelController(context);
      }
      return instance;
  }

  /**
   * Indexed by toggle id; rows 0 and 5 use the same drawable in both columns, so those icons never
   * visibly change.
   */
  final static int[][] iconResources = {
        { R.drawable.lock_poweroff, R.drawable.lock_poweroff },
        { R.drawable.lock_torch, R.drawable.lock_torch_on },
        { R.drawable.lock_clear, R.drawable.lock_clear_press },
        { R.drawable.lock_data, R.drawable.lock_data_on },
        { R.drawable.lock_wifi, R.drawable.lock_wifi_on },
        { R.drawable.lock_recenttask, R.drawable.lock_recenttask },
        { R.drawable.lock_autolight, R.drawable.lock_autolight_on },
        { R.drawable.lock_mute, R.drawable.lock_mute_on },
        { R.drawable.lock_vibrate, R.drawable.lock_vibrate_on },
        { R.drawable.lock_rotate, R.drawable.lock_rotate_on },
        { R.drawable.lock_bt, R.drawable.lock_bt_on }
  };

  /**
   * Manual mode shows column 0 and any other mode shows column 1; if reading the setting throws,
   * the icon stays as it was.
   */
  private void updateAutoBrightnessIcon() {
    ImageView v = (ImageView) toggleViews.get(6);
    int mode;
    try {
      mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
      if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        v.setImageResource(iconResources[6][0]);
      else
        v.setImageResource(iconResources[6][1]);
    } catch (Exception ex) {
    }
  }

  /**
   * Returns 0, read as off, when the setting cannot be read.
   */
  private int getAutoRotation() {
    int ret = 0;
    try {
      ret = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    } catch (Exception e) {
    }
    return ret;
  }

  private boolean hasToggleView(int toggleId) {
    return getToggleView(toggleId) != null;
  }

  final void setMemoryPercent(int percent) {
    // -1 asks for a fresh reading. Any result below 0 or above 100 falls back to 50, so 120 shows
    // "50%". This needs clearText, which exists only after toggle 2 is created.
    if (percent == -1)
      percent = AppUtils.getUsedMemoryPercent(context, freeableMemory);
    memoryPercent = percent < 0 || percent > 100 ? 50 : percent;
    clearText.setText(memoryPercent + "%");
  }

  private void setAutoRotation(int value) {
    try {
      ContentResolver cr = context.getContentResolver();
      Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
      // Writing and then notifying observers of the setting's URI lets listeners see the change. A
      // failure is swallowed, and the caller still flips its icon.
      Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, value);
      cr.notifyChange(uri, null);
    } catch (Exception e) {
    }
  }

  public View createToggleView(int toggleId) {
    View toggleView;
    // Toggle 2 inflates a layout holding a percent label and an image, stored in clearText and
    // clearImage. Every other id gets a plain ImageView showing its column 0 icon, so an id
    // outside 0 to 10 fails on the iconResources lookup.
    if (toggleId != 2) {
      toggleView = new ImageView(context);
      ((ImageView) toggleView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      ((ImageView) toggleView).setImageResource(iconResources[toggleId][0]);
    } else {
      toggleView = View.inflate(context, R.layout.lock_clear_item, null);
      clearText = (TextView) toggleView.findViewById(R.id.lock_clear_text);
      clearImage = (ImageView) toggleView.findViewById(R.id.lock_clear_image);
    }
    int padding = (int) context.getResources().getDimension(R.dimen.toggle_padding);
    toggleView.setPadding(padding, padding, padding, padding);
    // This controller is the click and long-click listener for every toggle and tells them apart
    // by view identity.
    toggleView.setOnClickListener(this);
    toggleView.setOnLongClickListener(this);
    toggleViews.put(toggleId, toggleView);
    return toggleView;
  }

  public void refreshToggleStates() {
    lastClickTime = 0;
    audioManager  = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (hasToggleView(2)) {
      freeableMemory = AppUtils.getTotalMemory();
      // Four full turns (1440 degrees) around the view's centre over 2600 ms.
      rotateAnimation = new RotateAnimation(0, 360 * 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation.setFillAfter(false);
      rotateAnimation.setRepeatMode(Animation.REVERSE);
      rotateAnimation.setDuration(2200 + 400);
      // When the spin ends, ClearMemoryAnimationListener reads memory again and updates the label.
      rotateAnimation.setAnimationListener(new ClearMemoryAnimationListener(this));
      setMemoryPercent(-1);
    }
    ImageView dataView = (ImageView) toggleViews.get(3);
    if (dataView != null) {
      if (AppUtils.isMobileDataEnabled(context))
        dataView.setImageResource(iconResources[3][1]);
      else
        dataView.setImageResource(iconResources[3][0]);
    }
    ImageView wifiView = (ImageView) toggleViews.get(4);
    if (dataView != null) {
      wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      int state = wifiManager.getWifiState();
      // A wifi radio that is still turning on counts as on.
      if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING)
        wifiView.setImageResource(iconResources[4][1]);
      else
        wifiView.setImageResource(iconResources[4][0]);
    }
    updateAutoBrightnessIcon();
    ImageView muteView = (ImageView) toggleViews.get(7);
    if (muteView != null) {
      int mode = audioManager.getRingerMode();
      // Mute shows on only in silent mode and vibrate shows on only in vibrate mode, so normal
      // mode shows both off.
      if (mode != AudioManager.RINGER_MODE_SILENT)
        muteView.setImageResource(iconResources[7][0]);
      else
        muteView.setImageResource(iconResources[7][1]);
    }
    ImageView vibrateView = (ImageView) toggleViews.get(8);
    if (vibrateView != null) {
      int mode = audioManager.getRingerMode();
      if (mode != AudioManager.RINGER_MODE_VIBRATE)
        vibrateView.setImageResource(iconResources[8][0]);
      else
        vibrateView.setImageResource(iconResources[8][1]);
    }
    ImageView rotateView = (ImageView) toggleViews.get(9);
    if (rotateView != null) {
      int mode = getAutoRotation();
      // Any nonzero rotation value counts as on.
      if (mode == 0)
        rotateView.setImageResource(iconResources[9][0]);
      else
        rotateView.setImageResource(iconResources[9][1]);
    }
    ImageView btView = (ImageView) toggleViews.get(10);
    if (btView != null && BluetoothAdapter.getDefaultAdapter() != null) {
      // Off and turning off show the off icon; any other state shows the on icon.
      if ((BluetoothAdapter.getDefaultAdapter().getState() != BluetoothAdapter.STATE_OFF) && (BluetoothAdapter.getDefaultAdapter().getState() != BluetoothAdapter.STATE_TURNING_OFF))
        btView.setImageResource(iconResources[10][1]);
      else
        btView.setImageResource(iconResources[10][0]);
    }
  }

  public void setToggleListener(ToggleChangeListener listener) {
    toggleListener = listener;
  }

  public void setListenersEnabled(boolean enable) {
    listenersEnabled = enable;
  }

  public boolean addToggle(ViewGroup parent, int toggleId) {
    View toggleView = getToggleView(toggleId);
    if (toggleView == null) return false;
    // A View can have only one parent, so the toggle is detached from any current one before being
    // added. Unknown ids return false.
    if (toggleView.getParent() != null) {
      ViewGroup vg = (ViewGroup) toggleView.getParent();
      vg.removeView(toggleView);
    }
    parent.addView(toggleView);
    return true;
  }

  public View getToggleView(int toggleId) {
    return (View) toggleViews.get(toggleId);
  }

  public void notifySettingChanged(int type) {
    // Only type 6, auto brightness, is refreshed; other types are ignored.
    if (type == 6)
      updateAutoBrightnessIcon();
  }

  public void onClick(View v) {
    if (listenersEnabled == false) return;
    long time = System.currentTimeMillis();
    // Clicks within one second of the last accepted click are dropped without moving the window.
    // After an accepted tap at 5000 ms, a tap at 5800 ms is ignored and one at 6000 ms is taken.
    if (time - lastClickTime < 1000) return;
    lastClickTime = time;
    // Branches match the clicked view by identity against the map entries.
    if (v == toggleViews.get(0)) { // lock screen
      AppUtils.lockScreen(context);
      MobclickAgent.onEvent(context, "click_lockscreen");
    } else if (v == toggleViews.get(1)) { // flash light
      FlashlightController torch = FlashlightController.getInstance(context);
      // Reads torchOn, which show and hide set at once, so rapid taps see the requested state.
      if (torch.isOn())
        torch.hide();
      else
        torch.show();
      MobclickAgent.onEvent(context, "click_torch");
    } else if (v == toggleViews.get(2)) { // Clean
      // Cancelling first lets a second tap restart the spin. Memory is cleared right away, and the
      // label updates only when the animation ends.
      rotateAnimation.cancel();
      clearText.startAnimation(rotateAnimation);
      AppUtils.clearMemory(context, true, false);
      MobclickAgent.onEvent(context, "click_clear");
    } else if (v == toggleViews.get(3)) { // Data
      if (AppUtils.isMobileDataEnabled(context)) {
        AppUtils.setMobileDataEnabled(context, false);
        ((ImageView) v).setImageResource(iconResources[3][0]);
        Toast.makeText(context, R.string.mobile_data_off, Toast.LENGTH_SHORT).show();
      } else {
        AppUtils.setMobileDataEnabled(context, true);
        ((ImageView) v).setImageResource(iconResources[3][1]);
        Toast.makeText(context, R.string.mobile_data_on, Toast.LENGTH_SHORT).show();
      }
      MobclickAgent.onEvent(context, "click_data");
    } else if (v == toggleViews.get(4)) { // Wifi
      int state = wifiManager.getWifiState();
      if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
        wifiManager.setWifiEnabled(false);
        ((ImageView) v).setImageResource(iconResources[4][0]);
        Toast.makeText(context, R.string.wifi_off, Toast.LENGTH_SHORT).show();
      } else {
        wifiManager.setWifiEnabled(true);
        ((ImageView) v).setImageResource(iconResources[4][1]);
        Toast.makeText(context, R.string.wifi_on, Toast.LENGTH_SHORT).show();
      }
      MobclickAgent.onEvent(context, "click_wifi");
    } else if (v == toggleViews.get(5)) { // 最后任务
      try {
        // Reflection reaches the status bar service: the first nested class of IStatusBarService
        // is used as the stub, and its asInterface wraps the "statusbar" binder from
        // ServiceManager. toggleRecentApps is then called on the result. Any failure is swallowed,
        // and the event is still logged.
        Class statusBarService = Class.forName("com.android.internal.statusbar.IStatusBarService");
        Class stub = statusBarService.getDeclaredClasses()[0];
        Method asInterface = stub.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
        Class serviceManager = Class.forName("android.os.ServiceManager");
        Method getService = serviceManager.getMethod("getService", new Class[]{String.class});
        Object binder = getService.invoke(null, "statusbar");
        Object statusBar = asInterface.invoke(null, new Object[]{binder});
        Method toggleRecentApps = stub.getMethod("toggleRecentApps", new Class[] {});
        toggleRecentApps.invoke(statusBar);
      } catch (Exception ex) {
      }
      MobclickAgent.onEvent(context, "click_recenttask");
    } else if (v == toggleViews.get(6)) { // Auto-Light
      int mode;
      try {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        // mode holds the value from before the switch, so the listener gets true when turning auto
        // on. If context is not an Activity, the cast throws and the catch skips the settings
        // write, the icon and the toast.
        mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        // Switching to auto also drops the window's brightness override so the system value
        // applies.
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
          WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
          attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
          ((Activity) context).getWindow().setAttributes(attrs);
          Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
          ((ImageView) v).setImageResource(iconResources[6][1]);
          Toast.makeText(context, R.string.autolight_on, Toast.LENGTH_SHORT).show();
        } else {
          Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          ((ImageView) v).setImageResource(iconResources[6][0]);
        }
        cr.notifyChange(uri, null);
        if (toggleListener != null)
          toggleListener.onToggleChanged(6, mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      } catch (Exception e) {
      }
      MobclickAgent.onEvent(context, "click_autolight");
    } else if (v == toggleViews.get(7)) { // 静音
      if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
        // Leaving silent goes to normal and entering silent is not vibrate, so either way the
        // vibrate icon is reset to off below.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ((ImageView) v).setImageResource(iconResources[7][0]);
        Toast.makeText(context, R.string.mute_off, Toast.LENGTH_SHORT).show();
      } else {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ((ImageView) v).setImageResource(iconResources[7][1]);
        Toast.makeText(context, R.string.mute_on, Toast.LENGTH_SHORT).show();
      }
      ((ImageView) getToggleView(8)).setImageResource(iconResources[8][0]);
      MobclickAgent.onEvent(context, "click_mute");
    } else if (v == toggleViews.get(8)) { // Vibrate
      if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
        // Neither outcome is silent, so the mute icon is reset to off below.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ((ImageView) v).setImageResource(iconResources[8][0]);
        Toast.makeText(context, R.string.vibrate_off, Toast.LENGTH_SHORT).show();
      } else {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        ((ImageView) v).setImageResource(iconResources[8][1]);
        Toast.makeText(context, R.string.vibrate_on, Toast.LENGTH_SHORT).show();
      }
      ((ImageView) getToggleView(7)).setImageResource(iconResources[7][0]);
      MobclickAgent.onEvent(context, "click_vibrate");
    } else if (v == toggleViews.get(9)) { // 自动旋转
      if (getAutoRotation() == 0) {
        setAutoRotation(1);
        ((ImageView) v).setImageResource(iconResources[9][1]);
        Toast.makeText(context, R.string.rotate_on, Toast.LENGTH_SHORT).show();
      } else {
        setAutoRotation(0);
        ((ImageView) v).setImageResource(iconResources[9][0]);
        Toast.makeText(context, R.string.rotate_off, Toast.LENGTH_SHORT).show();
      }
      MobclickAgent.onEvent(context, "click_rotate");
    } else if (v == toggleViews.get(10)) {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      // With no adapter nothing changes, though the event is still logged.
      if (adapter != null) {
        // Any state other than on or turning on counts as off and gets enabled.
        if (adapter.getState() != BluetoothAdapter.STATE_ON && adapter.getState() != BluetoothAdapter.STATE_TURNING_ON) {
          adapter.enable();
          ((ImageView) v).setImageResource(iconResources[10][1]);
          Toast.makeText(context, R.string.bt_on, Toast.LENGTH_SHORT).show();
        } else {
          adapter.disable();
          ((ImageView) v).setImageResource(iconResources[10][0]);
          Toast.makeText(context, R.string.bt_off, Toast.LENGTH_SHORT).show();
        }
      }
      MobclickAgent.onEvent(context, "click_bt");
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Opens data roaming or wifi settings and unlocks the lock screen. Exceptions are swallowed
    // and true is always returned, which consumes the long press so no click follows.
    try {
      if (v == toggleViews.get(3)) {
        Intent i = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        context.startActivity(i);
        MobclickAgent.onEvent(context, "click_long_data");
        LockScreenActivity.unlock(context);
      } else if (v == toggleViews.get(4)) {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(i);
        MobclickAgent.onEvent(context, "click_long_wifi");
        LockScreenActivity.unlock(context);
      }
    } catch (Exception e) {}
    return true;
  }
}
