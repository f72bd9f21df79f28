/*
 * Receives the update-check result for SystemSettingActivity. The loading dialog always closes.
 * The update dialog or a toast is shown, and the "sp_new_version" flag is stored for the
 * has-update and no-update results.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.app.AppContext;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SystemSettingUpdateListener implements UmengUpdateListener {
	final SystemSettingActivity activity;
	SystemSettingUpdateListener(SystemSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		activity.closeLoadingDialog();
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			AppContext.set("sp_new_version", true);
			break;
		case 1: // has no update
			activity.showToast("没有更新");
			AppContext.set("sp_new_version", false);
			break;
		// A timeout only shows a toast and leaves the stored flag unchanged. Any other status code
		// does nothing beyond closing the dialog.
		case 3: // time out
			activity.showToast("连接超时");
			break;
		}
	}
}
