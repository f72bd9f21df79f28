/* Stand-in for Umeng push (a push service that can't be had here): builds the default notification
 * of a push message. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setContentTitle(msg.title).setContentText(msg.text)
				.setSmallIcon(context.getApplicationInfo().icon).setAutoCancel(true).build();
	}
}
