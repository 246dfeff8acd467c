package com.dalvodor.lockscreen.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dalvodor.lockscreen.activity.PersonalitySettingsActivity;
import com.dalvodor.lockscreen.ui.FlashlightController;
import com.dalvodor.wallpaper.media.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a cache of the active QQ and WeiXin notifications for the lock screen
 * flashlight feature.
 */
@SuppressLint({ "Override", "NewApi" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {
	
	// Static so other components can read it without binding. It is rebuilt from scratch on every
	// post or removal, so it holds only what the last rebuild found.
	public static List cachedNotifications = new ArrayList();
	public List notificationList = new ArrayList();
	private Handler handler = new NotificationHandler(this);


	/**
	 * Returns a list of QQ & WeiXin notifications.
	 * 
	 * @return a list of QQ & WeiXin notifications.
	 */
	public static List getCachedNotifications() {
		return cachedNotifications;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Message 0 makes NotificationHandler run cacheChatNotifications about 100 ms after
		// creation, so the cache fills without waiting for the first posted or removed
		// notification.
		handler.sendMessageDelayed(handler.obtainMessage(0), 100);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		cacheChatNotifications();
		// A new notification the cache keeps (QQ or WeChat with its torch option on) blinks the torch.
		for (Object kept : cachedNotifications) {
			if (((StatusBarNotification) kept).getKey().equals(sbn.getKey())) {
				FlashlightController.getInstance(this).start(8);
				break;
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		cacheChatNotifications();
	}
	
	/**
	 * Cache the QQ & WeiXin notifications whose flashlight option is enabled.
	 */
	final void cacheChatNotifications() {
		// getActiveNotifications is only queried on API 19 and above. Below that the list is left
		// untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try{
				// The list is cleared before the query. Any exception below is swallowed, which
				// can leave the cache empty or partly filled.
				cachedNotifications.clear();
				StatusBarNotification[] notifications = getActiveNotifications();
				boolean enable = PersonalitySettingsActivity.isNotificationListenerEnabled(this);
				// Each app's flashlight preference defaults to whether the listener is enabled, so
				// with nothing saved both apps follow that state.
				boolean enableQQNotification = PrefsHelper.getBoolean(this, "enable_qq_flashlight", enable);
				boolean enableWeixinNotification = PrefsHelper.getBoolean(this, "enable_weixin_flashlight", enable);
				for (int i = 0; i < notifications.length; i++) {
					StatusBarNotification sbn = notifications[i];
					if(enableQQNotification && "com.tencent.mobileqq".equals(sbn.getPackageName())){
						cachedNotifications.add(sbn.clone());
					}
					
					if(enableWeixinNotification && "com.tencent.mm".equals(sbn.getPackageName())){
						cachedNotifications.add(sbn.clone());
					}
				}
			}catch(Exception e){}
		}
	}
}
