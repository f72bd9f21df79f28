/*
 * Runs on the Handler's thread. Message what 0 closes the loading dialog and shows a cache-cleared
 * toast; every other code is ignored.
 */
package com.talroza.teacher.activitys;

import android.os.Handler;
import android.os.Message;

class SystemSettingHandler extends Handler {
	final SystemSettingActivity activity;
	SystemSettingHandler(SystemSettingActivity activity){
		this.activity =activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.closeLoadingDialog();
			activity.showToast("缓存已清空");
			break;

		default:
			break;
		}
	}
	
}
