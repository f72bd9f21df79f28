/*
 * Runs on its own thread to register the logged-in user's numeric id as a push alias of type
 * "SINA_WEIBO", but only when a user exists and the push agent reports itself enabled.
 */
package com.talroza.teacher.utils;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;

class AliasRegisterThread extends Thread{
	
	final PushAliasHandler handler;
	
	AliasRegisterThread(PushAliasHandler handler){
		this.handler = handler;
	}
	
	public void run() {
		try {
			UserInfo userInfo = AppContext.getUserInfo();
			if (userInfo != null && handler.pushUtil.pushAgent.isEnabled()) {
				boolean boo = handler.pushUtil.pushAgent.addAlias(String.valueOf(userInfo.getId()),
						"SINA_WEIBO");
				System.out.println(userInfo.getId() + "===========" + boo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
