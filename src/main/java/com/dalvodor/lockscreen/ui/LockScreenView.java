/*
 * Hosts the three-page lock-screen pager and a status strip that shows the carrier label, signal
 * bars, Wi-Fi and battery. onFinishInflate builds the pages, finds the status views, picks a start
 * page from preferences, and then turns status updates on or off to match the current screen
 * state. Screen on and off events go through onScreenStateChanged into updateStatusReceiver and on
 * to the second page. release stops the receiver and the traffic timer when the view is torn down.
 * StatusBroadcastReceiver and TrafficSpeedRunnable are both constructed with this view.
 */
package com.dalvodor.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.util.ArrayList;

public class LockScreenView extends RelativeLayout {
   
   LockScreenActivity lockActivity;
   SlidingUpPanelLayout slidingPanel;

   ControlPanel controlPanel;
   Context context;

   ViewPager pager;
   ImageView wifiLevel;
   ImageView batteryImage;
   ImageView chargingImage;
   TextView batteryPercent;
   TextView operatorText;

   private View signalPanel;
   
   /**
    * Computed once during inflation by getProvidersName, then written into operatorText each time
    * showStatus runs.
    */
   private String providerName;
   private BroadcastReceiver statusReceiver;
   private IntentFilter statusFilter;

   LockScreenPage1 pageOne;
   LockScreenPage2 pageTwo;
   LockScreenPage3 pageThree;
   ArrayList<View> pages;

   /**
    * Device-wide byte totals, recorded again each time status updates are enabled.
    */
   long txBytes;
   long rxBytes;
   /**
    * Set only by release and never cleared in this class.
    */
   boolean detached;

   Handler handler = new Handler();
   /**
    * Stays null unless the traffic preference is on at inflation, so every post or removal checks
    * for null first.
    */
   private Runnable trafficTask = null;

   public LockScreenView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      pages = new ArrayList<View>();
   }

   /**
    * The stored level, default 5, lights that many of the five bars, which are found by the
    * generated ids phone_signal0 to phone_signal4. For example, level 3 fills bars 0 to 2 and
    * blanks 3 and 4. A level of 0 or less lights none, and anything above 5 lights all.
    */
   private void updateSignalLevel() {
      int level = PrefsHelper.getInt(context, "signal_strength_level", 5);
      
      for (int i=0; i<5; i++) {
         int id = this.getResources().getIdentifier("phone_signal" + i, "id", context.getPackageName());
         if (i<level) {
            ((ImageView) findViewById(id)).setImageResource(R.drawable.phone_signal);
         } else {
            ((ImageView) findViewById(id)).setImageResource(R.drawable.phone_signal_null);
         }
      }
   }

   /**
    * Unregisters first so repeated calls never leave two registrations. The exception thrown when
    * the receiver is not registered yet is swallowed.
    */
   private void updateStatusReceiver(boolean enable) {
      try {
         this.context.unregisterReceiver(this.statusReceiver);
         if (this.trafficTask != null) {
            this.handler.removeCallbacks(this.trafficTask);
         }
      } catch (Exception e) {}
      
      // Runs on both paths, so even a screen-off call rewrites the carrier text and signal bars.
      this.showStatus();
      if (enable) {
         this.context.registerReceiver(this.statusReceiver, this.statusFilter);

         // These baselines are taken just before the first traffic tick, which is posted one
         // second later.
         this.rxBytes = TrafficStats.getTotalRxBytes();
         this.txBytes = TrafficStats.getTotalTxBytes();

         if (this.trafficTask != null) {
            this.handler.postDelayed(this.trafficTask, 1000);
         }
      }
   }

   final void showStatus() {
      this.operatorText.setText(this.providerName);
      this.updateSignalLevel();
      this.signalPanel.setVisibility(View.VISIBLE);
      this.wifiLevel.setVisibility(View.VISIBLE);
   }

   final void hideStatus() {
      this.signalPanel.setVisibility(View.GONE);
      this.wifiLevel.setVisibility(View.GONE);
   }

   /**
    * Needs pageTwo, so it must only be called after inflation has finished.
    */
   public void release() {
      this.detached = true;
      try {
         this.context.unregisterReceiver(this.statusReceiver);
         if (this.trafficTask != null) {
            this.handler.removeCallbacks(this.trafficTask);
         }
      } catch (Exception e) {}
      this.pageTwo.release();
   }

   /**
    * Screen on registers the receiver and restarts the traffic timer; screen off only unregisters
    * and stops them.
    */
   public void onScreenStateChanged(boolean screenOn) {
      this.updateStatusReceiver(screenOn);
      this.pageTwo.onScreenStateChanged(screenOn);
   }

   /**
    * Resolves the label in two passes: a subscriber ID prefix first, then an exact SIM operator
    * code, each mapped to one of three string resources. If both passes give nothing, or in the
    * layout editor where telephony is skipped, the cmcc resource is used. For example, an ID
    * starting with 46001 yields cucc without reading the SIM operator.
    */
   public String getProvidersName() {
      String provider = "";

      if (!this.isInEditMode()) {
         TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE); // Requires READ_PHONE_STATE permission.
         String imsi = telephonyManager.getSubscriberId();
         if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
               provider = getResources().getString(R.string.cmcc);
            } else if (imsi.startsWith("46001")) {
               provider = getResources().getString(R.string.cucc);
            } else if (imsi.startsWith("46003")) {
               provider = getResources().getString(R.string.ctcc);
            }
         }

         if (TextUtils.isEmpty(provider)) {
            // This second pass also maps 46007 to cmcc, which the prefix pass does not.
            String mccMnc = telephonyManager.getSimOperator();
            if (mccMnc != null) {
               if (mccMnc.equals("46000") || mccMnc.equals("46002") || mccMnc.equals("46007")) { // SIM operator is china mobile.
                  provider = getResources().getString(R.string.cmcc);
               } else if (mccMnc.equals("46001")) { // SIM operator is china unicom.
                  provider = getResources().getString(R.string.cucc);
               } else if (mccMnc.equals("46003")) { // SIM operator is china telecommunications.
                  provider = getResources().getString(R.string.ctcc);
               }
            }
         } 
      }

      if (TextUtils.isEmpty(provider)) { // Default provider is china mobile.
         provider = getResources().getString(R.string.cmcc);
      }

      return provider;
   }

   /**
    * The order matters here: the pages must exist before the adapter is set, and the filter and
    * receiver must exist before the final updateStatusReceiver call registers them.
    */
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();

      // Pages are inflated with no parent and kept in pages in pager order 0, 1, 2.
      this.pageOne = (LockScreenPage1) View.inflate(this.context, R.layout.lockscreen_page1, null);
      this.pages.add(this.pageOne);

      this.pageTwo = (LockScreenPage2) View.inflate(this.context, R.layout.lockscreen_page2, null);
      this.pages.add(this.pageTwo);

      this.pageThree = (LockScreenPage3) View.inflate(this.context, R.layout.lockscreen_page3, null);
      this.pages.add(this.pageThree);

      this.operatorText = (TextView) this.findViewById(R.id.operator);
      this.providerName = this.getProvidersName();
      this.signalPanel = this.findViewById(R.id.phone_signal);
      this.wifiLevel = (ImageView) this.findViewById(R.id.wifi_level);
      this.batteryPercent = (TextView) this.findViewById(R.id.battery_percent);
      this.batteryImage = (ImageView) this.findViewById(R.id.battery_image);
      this.chargingImage = (ImageView) this.findViewById(R.id.charging_image);
      this.chargingImage.setVisibility(View.INVISIBLE);

      this.pager = (ViewPager) this.findViewById(R.id.lock_pager);
      this.pager.setAdapter(new LockScreenPagerAdapter(LockScreenView.this));
      // A limit of 5 is more than the three pages, so the pager keeps every page alive instead of
      // recreating pages on swipe.
      this.pager.setOffscreenPageLimit(5); 
      this.pager.setOnPageChangeListener(new LockScreenPageChangeListener(LockScreenView.this));

      this.statusFilter = new IntentFilter();
      this.statusFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      this.statusFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
      this.statusReceiver = new StatusBroadcastReceiver(this);

      // Starts on page 1 unless the PIN is enabled and key slide is disabled. For example, PIN on
      // with slide off gives page 0, while the defaults give page 1.
      if (!PrefsHelper.getBoolean(this.context, "enable_lock_pin", false) 
          || PrefsHelper.getBoolean(this.context, "enable_key_slide", true)) {
         this.pager.setCurrentItem(1);
      } else {
         this.pager.setCurrentItem(0);
      }

      this.pageTwo.setViewPager(this.pager);
      // The traffic task is only created here, so changing the preference takes effect on the next
      // inflation.
      if (PrefsHelper.getBoolean(this.context, "enable_lock_flow", false)) {
         this.trafficTask = new TrafficSpeedRunnable(this);
      }

      PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
      // Matches the real screen state, so a view inflated while the screen is off does not
      // register.
      this.updateStatusReceiver(pm.isScreenOn());
   }

   /**
    * Also forwards to page two, so it must be called after inflation.
    */
   public void setControlPanel(ControlPanel controlPanel) {
      this.controlPanel = controlPanel;
      this.pageTwo.setControlPanel(controlPanel);
   }

   /**
    * Does nothing before inflation, while pager is still null.
    */
   public void setCurrentPage(int which) {
      if (this.pager != null) {
         this.pager.setCurrentItem(which);
      }
   }

   public void setLockScreenActivity(LockScreenActivity activity) {
      this.lockActivity = activity;
   }

   public void setSlidingUpPanel(SlidingUpPanelLayout panel) {
      this.slidingPanel = panel;
   }
}
