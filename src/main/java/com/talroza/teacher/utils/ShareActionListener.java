/*
 * Turns share platform callbacks into messages for the share handler, whose toasts and follow-up
 * share run on that handler's thread. Only actions 1 and 9 are mapped; cancel and other actions
 * send nothing.
 */
package com.talroza.teacher.utils;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	
	final ShareUtil shareUtil;
	
	ShareActionListener(ShareUtil shareUtil){
		this.shareUtil = shareUtil;
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		switch (action) {
		// Completing action 1 sends 999 with the platform attached, which the handler needs to go
		// on and share.
		case 1:
			Message msg = new Message();
			msg.what = 999;
			msg.obj = platform;
			shareUtil.shareHandler.sendMessage(msg);
			break;
		// Completing action 9 sends 997, which the handler shows as a share success.
		case 9:
			shareUtil.shareHandler.sendEmptyMessage(997);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		switch (action) {
		// Errors map to 998 for action 1 and 996 for action 9, after the stack trace is printed.
		case 1:
			shareUtil.shareHandler.sendEmptyMessage(998);
			break;
		case 9:
			shareUtil.shareHandler.sendEmptyMessage(996);
			break;
		default:
			break;
		}
	}

}
