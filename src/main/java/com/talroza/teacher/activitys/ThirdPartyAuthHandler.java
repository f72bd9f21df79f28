/*
 * Passes third-party authorization results to LoginAndRegisterActivity. Message what 18 hands the
 * Platform in msg.obj to loginWithPlatform, what 19 shows an authorization-failed toast, and any
 * other message is ignored.
 */
package com.talroza.teacher.activitys;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class ThirdPartyAuthHandler extends Handler{

	final LoginAndRegisterActivity activity;

	ThirdPartyAuthHandler(LoginAndRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 18:
			activity.loginWithPlatform((Platform) msg.obj);
			break;
		case 19:
			activity.showToast("授权失败");
			break;
		}
	}
}
