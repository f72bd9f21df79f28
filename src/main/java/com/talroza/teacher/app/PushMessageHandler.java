/*
 * Inspects each push before its notification is built, translating the first "type" extra into a
 * code sent to AppMessageHandler through AppContext's handler, then always returns the default
 * notification. Types 100, 31, 46 and 55 send their own value; 40, 41, 42, 34, 35, 36 and 45 send
 * 46. Custom messages are ignored.
 */
package com.talroza.teacher.app;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.Map;

class PushMessageHandler extends UmengMessageHandler {

	final AppContext appContext;

	PushMessageHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	/**
	 * Left empty, so custom (non-notification) messages have no effect.
	 */
	@Override
	public void dealWithCustomMessage(final Context context, final UMessage msg) {
	}

	@Override
	public Notification getNotification(Context context, UMessage msg) {
		String type = null;
		if (msg.extra != null && msg.extra.entrySet() != null) {

			Iterator<Map.Entry<String, String>> it = msg.extra.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> en = it.next();
				if (en.getKey().equals("type")) {
					type = en.getValue();
					if (type.equals("100")) {
						appContext.handler.sendEmptyMessage(100);
					}else if(type.equals("31")){
						appContext.handler.sendEmptyMessage(31);
					}else if(type.equals("46")){
						// Adds 5 to countAward (55 adds 1) on the cached user only. Nothing is
						// written to preferences, and the count is skipped when no user is stored.
						if (AppContext.getUserInfo() != null) {
							AppContext.getUserInfo()
									.setCountAward(
											AppContext.getUserInfo()
													.getCountAward()+5);
						}
						appContext.handler.sendEmptyMessage(46);
					}else if(type.equals("55")){
						if (AppContext.getUserInfo() != null) {
							AppContext.getUserInfo()
									.setCountAward(
											AppContext.getUserInfo()
													.getCountAward()+1);
						}
						appContext.handler.sendEmptyMessage(55);
					}else if(type.equals("40")||type.equals("41")||type.equals("42")||type.equals("34")||type.equals("35")||type.equals("36")||type.equals("45")){
						appContext.handler.sendEmptyMessage(46);
					}
					// Stops after the first "type" key; other extras are never read.
					break;
				}
			}
		}
		return super.getNotification(context, msg);
	}

}
