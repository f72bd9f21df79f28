/*
 * Every message it receives starts a new alias-registration thread, so the registration work runs
 * off this handler's thread.
 */
package com.talroza.teacher.utils;

import android.os.Handler;
import android.os.Message;

class PushAliasHandler extends Handler {
	
	final UmengPushUtil pushUtil;

	PushAliasHandler(UmengPushUtil pushUtil){
		this.pushUtil = pushUtil;
	}
	
	public void handleMessage(Message msg) {
		Thread thread = new AliasRegisterThread(this);
		thread.start();
	}

}
