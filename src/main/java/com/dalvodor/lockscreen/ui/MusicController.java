/*
 * Drives the lock-screen music strip: previous, play/pause and next buttons, a panel that shows
 * and opens the chosen player, and a settings button that opens the player picker. Media clicks
 * swap in pressed images and pass a key code to sendMediaKey, which schedules MediaKeyRunnable and
 * MusicCountdownRunnable on this view's Handler. Both runnables are built with this controller,
 * which exposes pendingKeyCode, keyCountdown and handler at package level. onFinishInflate must
 * run before any click, because it wires the listeners and creates both runnables. The chosen
 * player comes from the music_player preference, which is used as a package name.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.activity.PlayerPickerActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class MusicController extends LinearLayout implements View.OnClickListener {
   
   private Context context;
   private ImageView settingsButton;
   private View playerPanel;
   private ImageView playerIcon;
   private TextView playerName;
   private ImageView playButton;
   AudioManager audioManager;
   
   ImageView previousButton;
   ImageView forwardButton;
   
   /**
    * The key code that the next mediaKeyTask run picks up; each press overwrites it.
    */
   int pendingKeyCode;
   int keyCountdown;
   Handler handler;
   
   private Runnable mediaKeyTask;
   private Runnable countdownTask;

   public MusicController(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.handler = new Handler();
      this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
   }

   /**
    * Each press restarts both timers, mediaKeyTask at 100 ms and countdownTask at 2000 ms.
    * Removing them first keeps one pending copy of each even on rapid taps. A new press overwrites
    * any pending key code and resets the countdown to 6.
    */
   private void sendMediaKey(int keyCode) {
      this.pendingKeyCode = keyCode;
      this.keyCountdown = 6;
      this.handler.removeCallbacks(this.mediaKeyTask);
      this.handler.removeCallbacks(this.countdownTask);
      this.handler.postDelayed(this.mediaKeyTask, 100);
      this.handler.postDelayed(this.countdownTask, 2000);
   }

   /**
    * Picks play or pause art from AudioManager.isMusicActive at call time, so after a tap the icon
    * shows the state from before the key takes effect. For example, music playing with pressed
    * true shows the pressed pause image.
    */
   final void updatePlayButton(boolean pressed) {
      if (!this.audioManager.isMusicActive()) {
         if (pressed) {
            this.playButton.setImageResource(R.drawable.cc_music_play_press_ios);
         } else {
            this.playButton.setImageResource(R.drawable.cc_music_play_normal_ios);
         }
      } else {
         if (pressed) {
            this.playButton.setImageResource(R.drawable.cc_music_pause_press_ios);
         } else {
            this.playButton.setImageResource(R.drawable.cc_music_pause_normal_ios);
         }
      }
   }

   /**
    * Looks up the hidden IAudioService.dispatchMediaKeyEvent(KeyEvent) method by reflection. Any
    * failure, such as the class being absent, returns null, so callers must check for null.
    */
   final Method getDispatchMediaKeyEvent() {
      Method method;
      try {
         method = Class.forName("android.media.IAudioService").getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class);
      } catch (Exception e) {
         method = null;
      }
      return method;
   }

   /**
    * Refreshes only when the view becomes visible, because playback may have changed while it was
    * hidden.
    */
   public void onVisibilityChanged(boolean visible) {
      if (visible) {
         this.updatePlayButton(false);
      }
   }

   /**
    * Each media button logs an analytics event after scheduling its key. FLAG_ACTIVITY_NEW_TASK
    * lets the picker start from a non-activity context, and the screen is unlocked afterwards.
    */
   @Override
   public void onClick(View view) {
      if (view == this.previousButton) {
         this.previousButton.setImageResource(R.drawable.cc_music_previous_press_ios);
         this.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
         MobclickAgent.onEvent(this.context, "click_music_previous");
      } else if (view == this.forwardButton) {
         this.forwardButton.setImageResource(R.drawable.cc_music_forward_press_ios);
         this.sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
         MobclickAgent.onEvent(this.context, "click_music_forward");
      } else if (view == this.playButton) {
         this.updatePlayButton(true);
         this.sendMediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
         MobclickAgent.onEvent(this.context, "click_music_play");
      } else if (view == this.settingsButton) {
         try {
            Intent intent = new Intent(this.context, PlayerPickerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            LockScreenActivity.unlock(this.context);
         } catch (Exception e) {}
      } else if (view == this.playerPanel) {
         String playerComponent = PrefsHelper.getString(this.context, "music_player", null);
         // A null preference is passed unchanged to launchApp.
         LockScreenActivity.launchApp(this.context, this, playerComponent, false);
      }
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      
      // Clicks on the outer cc_music_player view reach onClick but match no branch, so nothing
      // happens.
      this.findViewById(R.id.cc_music_player).setOnClickListener(this);
      this.playerPanel = this.findViewById(R.id.player_panel);
      this.playerPanel.setOnClickListener(this);
      
      this.playerIcon = (ImageView) this.findViewById(R.id.cc_player_icon);
      this.playerName = (TextView) this.findViewById(R.id.cc_player_name);
      // A missing package, or running out of memory while loading the icon, leaves the layout's
      // default icon and name in place.
      try {
         String playerComponent = PrefsHelper.getString(this.context, "music_player", null);
         if (playerComponent != null) {
            PackageManager pm = this.context.getPackageManager();
            ApplicationInfo info;
            info = pm.getApplicationInfo(playerComponent, 0);
            this.playerIcon.setImageDrawable(info.loadIcon(pm));
            this.playerName.setText(pm.getApplicationLabel(info));
         }
      } catch (Exception | OutOfMemoryError e) {}

      this.settingsButton = (ImageView) this.findViewById(R.id.music_player_setting);
      this.settingsButton.setOnClickListener(this);
      
      this.playButton = (ImageView) this.findViewById(R.id.cc_music_play);
      this.playButton.setOnClickListener(this);
      this.previousButton = (ImageView) this.findViewById(R.id.cc_music_previous);
      this.previousButton.setOnClickListener(this);
      this.forwardButton = (ImageView) this.findViewById(R.id.cc_music_forward);
      this.forwardButton.setOnClickListener(this);
      // Created before any click can arrive, so sendMediaKey never removes or posts a null task
      // once inflation is done.
      this.mediaKeyTask = new MediaKeyRunnable(this);
      this.countdownTask = new MusicCountdownRunnable(this);
      this.updatePlayButton(false);
   }
}
