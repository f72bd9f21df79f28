package com.talroza.teacher.activitys;

import com.talroza.teacher.app.AppContext;
import com.easemob.chat.EMChatManager;
import com.umeng.message.PushAgent;

/**
 * Logs out of the chat and push services on its own thread.
 */
class SystemSettingLogoutThread extends Thread {
	final SystemSettingActivity activity;
	SystemSettingLogoutThread(SystemSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		//环信下线
		EMChatManager.getInstance().logout();
		
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		
		// A failure while removing the alias is caught, so mPushAgent.disable() still runs.
		try {
			String userId = new StringBuilder().append(AppContext.getUserInfo().getId()).toString();
			mPushAgent.removeAlias(userId, "SINA_WEIBO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPushAgent.disable();
	}
}
