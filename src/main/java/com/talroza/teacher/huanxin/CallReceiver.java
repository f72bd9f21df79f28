/*
 * Broadcast receiver for incoming calls that returns at once unless the chat SDK helper reports a
 * logged-in user; otherwise it reads the caller and call type from the intent and logs the event.
 */
package com.talroza.teacher.huanxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	    if(!DemoHXSDKHelper.getInstance().isLogined())
	        return ;

		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		boolean isVideo = ("video").equals(type);
		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
