/*
 * Logs the user out of the chat and push services on a background thread. The chat manager logs
 * out first, then the push alias for the stored user id is removed, and finally the push agent is
 * disabled.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.app.AppContext;
import com.easemob.chat.EMChatManager;
import com.umeng.message.PushAgent;

class SystemSettingLogoutThread extends Thread {
	final SystemSettingActivity activity;
	// Read when the thread is made, while the user is still stored.
	private final String userId = String.valueOf(AppContext.getUserInfo().getId());
	SystemSettingLogoutThread(SystemSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		//环信下线
		EMChatManager.getInstance().logout();
		
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		
		// A failing alias removal is only logged, so disable still runs afterwards.
		try {
			mPushAgent.removeAlias(userId, "SINA_WEIBO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPushAgent.disable();
	}
}
