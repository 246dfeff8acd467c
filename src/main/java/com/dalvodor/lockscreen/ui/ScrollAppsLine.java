/*
 * Shows a horizontal strip of app shortcut icons. A tap launches the app, a long press opens its
 * details, and trailing add tiles launch the app picker. Components are strings of the form
 * "package@activity". initApps builds a static default list once: launcher entries, fixed apps,
 * then resolved settings, camera and calculator apps. That list seeds the stored show list from
 * ShowHideSettingsDb whenever it is empty. layoutPages rebuilds the child views from the show list
 * and then hands off to HorizontalScrollLine.
 */
package com.dalvodor.lockscreen.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.manager.util.AdwareLauncher;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScrollAppsLine extends HorizontalScrollLine implements View.OnClickListener, View.OnLongClickListener {
   /**
    * Starts with "@" and has no package; initApps prepends the host package name so the key
    * becomes a full "package@activity" string.
    */
   private static String guideComponent = "@com.dalvodor.manager.activity.GuideActivity";
   private static String guideKey = guideComponent;
   private static String addComponent = "@com.dalvodor.lockscreen.activity.AppPickerActivity";
   private static String addKey = addComponent;
   
   private static String[] defaultLaunchers = {guideKey, 
                                              "com.tencent.mm@com.tencent.mm.ui.LauncherUI",
                                              "com.tencent.mobileqq@com.tencent.mobileqq.activity.SplashActivity", 
                                              "com.dianping.v1@com.dianping.v1.SplashScreenActivity",
                                              "com.taobao.taobao@com.taobao.tao.welcome.Welcome"};

   /**
    * Static and shared by all instances. It is null until the first initApps call, which the
    * constructor makes before any layoutPages.
    */
   private static ArrayList defaultApps;

   private static final String[] calculatorComponents = {
           "com.android.calculator2@com.android.calculator2.Calculator",
           "com.sec.android.app.popupcalculator@com.sec.android.app.popupcalculator.Calculator"
   };

   private static final String[] cameraComponents = {
           "com.android.camera@com.android.camera.Camera",
           "com.android.camera2@com.android.camera.CameraLauncher"
   };

   private static final String[] settingsComponents = {
           "com.android.settings@com.android.settings.Settings",
           "com.android.settings@com.android.settings.MiuiSettings"
   };

   /**
    * Set by initApps; it is an empty string when no camera app was found.
    */
   public static String cameraComponent;

   private PackageManager packageManager;
   private ShowHideSettingsDb appStore;

   private ArrayList shortcuts;

   /**
    * Returns the first installed fixed candidate. Otherwise it scans launcher activities for the
    * action, sorted by display name, whose "package@activity" string in lowercase contains the
    * keyword: the first system-app match wins, else the last match, else "". Any match found is
    * also added to defaultApps, which therefore must not be null. For example, two non-system
    * matches A then B give B.
    */
   private static String resolveComponent(Context context, String action, String[] defaultComponents, String keyword) {
      String component = null;
      PackageManager pm = context.getPackageManager();
      ShowHideSettingsDb store = ShowHideSettingsDb.getInstance(context);

      for (String fixComponent : defaultComponents) {
         if (store.isInstalled(fixComponent)) {
            defaultApps.add(fixComponent);
            component = fixComponent;
            return component; // A known component is installed, use it directly.
         }
      }

      try {
         Intent i = new Intent(action);
         i.addCategory(Intent.CATEGORY_LAUNCHER);

         List appInfos = pm.queryIntentActivities(i, 0);
         Collections.sort(appInfos, new ResolveInfo.DisplayNameComparator(pm));
         if (appInfos != null) {
            for (Iterator iterator = appInfos.iterator(); iterator.hasNext();) {
               ResolveInfo info = (ResolveInfo)iterator.next();

               String packageName = info.activityInfo.packageName;
               String candidate = packageName + "@" + info.activityInfo.name;
               // The keyword is compared exactly as given, so only a lowercase keyword can match.
               if (candidate.toLowerCase().contains(keyword)) {
                  // Remember the last match in case no system application is found.
                  component = candidate;

                  // If getApplicationInfo throws, the catch ends the scan and the last remembered
                  // match is kept.
                  if ((pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                     // Prefer a pre-installed system application.
                     defaultApps.add(component);
                     return component;
                  }
               }
            }
         }
      } catch (Exception ex) {}

      if (component != null) {
         defaultApps.add(component);
      } else {
         component = "";
      }

      return component;
   }

   /**
    * Rebuilds only on the first call or when fromResetApps forces it. The insertion order sets the
    * default shortcut order: up to two launcher components, then defaultLaunchers, then settings,
    * camera and calculator.
    */
   public static synchronized void initApps(Context context, boolean fromResetApps) {
      if (fromResetApps || defaultApps == null) {
         guideKey = context.getPackageName() + guideComponent;
         addKey = context.getPackageName() + addComponent;
         // Keeps the first default entry in step with the rewritten guide key.
         defaultLaunchers[0] = guideKey;
         ShowHideSettingsDb.getInstance(context).reloadApps();
         defaultApps = new ArrayList();

         if (!TextUtils.isEmpty(AdwareLauncher.getLauncherComponent(context, 0))) {
            defaultApps.add(AdwareLauncher.getLauncherComponent(context, 0));
         }
         if (!TextUtils.isEmpty(AdwareLauncher.getLauncherComponent(context, 1))) {
            defaultApps.add(AdwareLauncher.getLauncherComponent(context, 1));
         }

         for (int i=0; i<defaultLaunchers.length; i++) {
            defaultApps.add(defaultLaunchers[i]);
         }

         resolveComponent(context, Settings.ACTION_SETTINGS, settingsComponents, "settings");
         cameraComponent = resolveComponent(context, Intent.ACTION_MAIN, cameraComponents, "camera");
         resolveComponent(context, Intent.ACTION_MAIN, calculatorComponents, "calculator");
      }

      // A reset also empties the stored show list, so the next layoutPages refills it from the
      // defaults.
      if (fromResetApps) {
         try {
            ShowHideSettingsDb.getInstance(context).getShowList().clear();
         } catch (Exception e) {}
      }
   }

   public ScrollAppsLine(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.packageManager = context.getPackageManager();
      this.appStore = ShowHideSettingsDb.getInstance(context);
      initApps(context, false);
   }

   @Override
   public void layoutPages() {
      // The flag is cleared as it is consumed, so each set triggers exactly one reload.
      if (PrefsHelper.getBoolean(this.context, "update_apps", false)) {
         PrefsHelper.putBoolean(this.context, "update_apps", false);
         this.appStore.reloadApps();
      }
      this.shortcuts = this.appStore.getShowList();
      // An empty show list is filled with installed defaults in order and then saved. Filling
      // stops at pagesPerScreen-1 entries so the first screen still has room for an add tile; for
      // example, 5 per screen keeps at most 4.
      if (this.shortcuts.size() == 0) {
         for (int i=0; i<this.defaultApps.size(); i++) {
            if (this.appStore.isInstalled((String) this.defaultApps.get(i))) {
               this.shortcuts.add(this.defaultApps.get(i));
            }

            if (this.shortcuts.size() >= pagesPerScreen-1) {
               break;
            }
         }

         this.appStore.saveSettings();
      }
      
      this.content = (ViewGroup) this.getChildAt(0);
      if (null != this.content) {
         this.content.removeAllViews();
         for (int i=0; i<this.shortcuts.size(); i++) {
            View view = View.inflate(this.context, R.layout.cc_app_shortcut, null);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            // The tag holds the shortcut index that onClick and onLongClick read; add tiles use -1
            // instead.
            view.setTag(i);
            this.content.addView(view);
            
            String component = (String) this.shortcuts.get(i);
            String[] splits = component.split("@");
            // An entry without exactly one "@" still gets a tile and still launches on tap, but it
            // shows no icon.
            if (null != splits && splits.length == 2) {
               try {
                  ComponentName cname = new ComponentName(splits[0], splits[1]);
                  ActivityInfo resolverInfo = this.packageManager.getActivityInfo(cname, 0);
                  ((ImageView) view.findViewById(R.id.cp_app_icon)).setImageDrawable(resolverInfo.loadIcon(this.packageManager));
               } catch (Exception | OutOfMemoryError e) {}
            }
         }

         // Fills the rest of the screen with add tiles, always at least one. For example, 5 per
         // screen with 3 shortcuts gives 2 tiles, and with 7 shortcuts gives 1.
         int len = this.pagesPerScreen - this.shortcuts.size();
         if (len <= 0) {
            len = 1;
         }
         for (int i=0; i<len; i++) {
            View view = View.inflate(this.context, R.layout.cc_app_shortcut, null);
            view.setOnClickListener(this);
            view.setTag(-1);
            this.content.addView(view);
            ((ImageView) view.findViewById(R.id.cp_image_bg)).setImageResource(R.drawable.cp_add_normal);
         }
      }
      
      // Runs even when there is no content child, so the base layout always happens.
      super.layoutPages();
   }

   @Override
   public void onClick(View view) {
      String componentName;
      try {
         // A negative tag marks an add tile, which launches addKey. Any failure is swallowed.
         componentName = ((int)(view.getTag())>=0)?(String) this.shortcuts.get((int)(view.getTag())):this.addKey;
         LockScreenActivity.launchApp(this.context, this, componentName, false);

      } catch (Exception e) {}
   }

   @Override
   public boolean onLongClick(View view) {
      String componentName;
      try {
         // Add tiles, tagged -1, skip the details screen but the long press is still consumed.
         if ((int)(view.getTag()) >= 0) {
            componentName = (String) this.shortcuts.get((int)(view.getTag()));
            LockScreenActivity.openAppDetails(this.context, this, componentName, false);
         }
      } catch (Exception e) {}
      // Returning true consumes the long press, so no click follows on release.
      return true;
   }

}
