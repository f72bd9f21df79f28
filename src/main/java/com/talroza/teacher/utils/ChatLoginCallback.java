/*
 * Callback for the Easemob chat login: on success it loads all stored conversations into the chat
 * manager, on error it only prints a failure message, and it ignores progress.
 */
package com.talroza.teacher.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class ChatLoginCallback implements EMCallBack {
	
	ChatLoginCallback(){
		
	}

	@Override
	public void onError(int code, String error) {
		System.out.println("环信登录失败");
	}

	@Override
	public void onProgress(int pross, String cont) {
		
	}

	@Override
	public void onSuccess() {
		try {
			EMChatManager.getInstance().loadAllConversations();
			System.out.println("环信登录成功");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
