/*
 * Handles a tap on a push notification by looking for a "url" extra. Without one, the default
 * launch runs. When no activity is registered, the app's launcher intent starts with the url as
 * "uri"; otherwise the default launch runs and AppManager routes the url from the application
 * context.
 */
package com.talroza.teacher.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.Map;

class NotificationClickHandler extends UmengNotificationClickHandler {

	final AppContext appContext;

	NotificationClickHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void launchApp(Context context, UMessage msg) {
		// A message without extras leaves the iterator null and skips the loop.
		Iterator<Map.Entry<String, String>> it = msg.extra == null ? null : msg.extra.entrySet().iterator();
		String url = null;
		while (it != null && it.hasNext()) {
			Map.Entry<String, String> en = it.next();
			if (en.getKey().equals("url")) {
				url = en.getValue();
				break;
			}
		}
		if (!TextUtils.isEmpty(url)) {
			if(AppManager.getAppManager().getActivityCount()==0){
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.talroza.teacher");
				intent.putExtra("uri", url);
				context.startActivity(intent);
			}else{
				super.launchApp(context, msg);
				AppManager.getAppManager().gotoActivity(appContext, url);
			}
		} else {
			super.launchApp(context, msg);
		}
	}

}
