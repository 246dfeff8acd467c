/*
 * Bridges posted messages to the service: message code 0 makes the owning NotificationService
 * rebuild its chat notification cache, and any other code is ignored.
 */
package com.dalvodor.lockscreen.service;

import android.os.Handler;
import android.os.Message;

class NotificationHandler extends Handler {
	final NotificationService notificationService;

	NotificationHandler(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			notificationService.cacheChatNotifications();
			break;
		default:
			break;
		}
	}
}
