/*
 * A started service that preloads shared lock screen state when it is created: wallpapers, the
 * panel, the flashlight and permission state, the app line, three typefaces kept in static fields
 * of LockScreenPage2, and a sound pool of ten clips kept in LockScreenActivity. The typefaces and
 * the sound pool are built only while their static fields are null, so a later creation of the
 * service reuses them rather than loading them again.
 */
package com.dalvodor.lockscreen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.lockscreen.ui.LockScreenPage2;
import com.dalvodor.lockscreen.ui.PanelController;
import com.dalvodor.lockscreen.ui.ScrollAppsLine;
import com.dalvodor.wallpaper.permission.PermissionStateManager;

/**
 * Preloads lock screen resources in the background.
 * 
 */
public class WallpaperSetService extends Service {
	
	/**
	 * Start the service.
	 * 
	 * @param context
	 *            the context to start the service from.
	 */
	public static void start(Context context){
		// Safe to call repeatedly, because onCreate runs only when the service is not already
		// running.
		context.startService(new Intent(context,WallpaperSetService.class));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		LockScreenActivity.loadWallpapers(this);
		PanelController.getInstance(this);
		PermissionStateManager.init();
		FlashlightController.getInstance(this);
		ScrollAppsLine.initApps(this, false);
		
		// Each typeface is loaded from assets only once per process, since a non-null static field
		// is kept as it is.
		if(LockScreenPage2.slidingTypeface == null){
			LockScreenPage2.slidingTypeface = Typeface.createFromAsset(getAssets(), "sliding.otf");
		}
		
		if(LockScreenPage2.timeTypeface == null){
			LockScreenPage2.timeTypeface = Typeface.createFromAsset(getAssets(), "time.ttf");
		}
		
		if(LockScreenPage2.dateTypeface == null){
			LockScreenPage2.dateTypeface = Typeface.createFromAsset(getAssets(), "date.ttf");
		}
		
		//Init dialer sound pool
		if(LockScreenActivity.soundPool == null){
			// The pool allows up to 10 streams at once on the system stream. The raw resources
			// dtmf1 to dtmf10 load into soundIds[0] to soundIds[9]; for example, i = 3 loads dtmf3
			// into index 2.
			LockScreenActivity.soundPool =  new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);   
			LockScreenActivity.soundIds = new int[10];
			int resId = 0;
			for(int i = 1; i <= 10; i++) {
				resId = this.getResources().getIdentifier("dtmf" + i, "raw", getPackageName());
				LockScreenActivity.soundIds[i-1] = LockScreenActivity.soundPool.load(this, resId, 1000);
			}
		}
	}
}
