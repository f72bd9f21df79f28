/*
 * Silent counterpart of SystemSettingUpdateListener for TabstripActivity. It closes the loading
 * dialog and stores only the "sp_new_version" flag, with no dialog or toast.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.app.AppContext;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class TabstripUpdateListener implements UmengUpdateListener {
	final TabstripActivity activity;
	TabstripUpdateListener(TabstripActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		activity.closeLoadingDialog();
		switch (updateStatus) {
		case 0: // has update
			AppContext.set("sp_new_version", true);
			break;
		case 1: // has no update
			AppContext.set("sp_new_version", false);
			// Any status other than 0 or 1, such as a timeout, leaves the flag unchanged.
			break;
		}
	}
}
