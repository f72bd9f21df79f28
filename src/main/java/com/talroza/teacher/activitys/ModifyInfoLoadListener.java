/*
 * Handles the reply to saving edited profile data from MyInformationActivity. On success it stores
 * the returned data, clears the activity's pending-change state and selected image path, and
 * refreshes the screen. Otherwise it shows the server's message or a network toast, and it always
 * closes the loading dialog.
 */
package com.talroza.teacher.activitys;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class ModifyInfoLoadListener extends OnHttpLoadListener{
	final MyInformationActivity activity;

	ModifyInfoLoadListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.getBoolean("success")){
				activity.showToast(R.string.toast_modify_myinfo_success);
				AppContext.saveUserInfo(jsonObject.getString("data"));
				activity.hasChanges = false;
				activity.imagePath = null;
				// Reads the stored "userInfo" entry back into the static savedUserInfo before
				// onResume is called directly to redraw the screen.
				MyInformationActivity.savedUserInfo = JSON.parseObject(AppContext.get("userInfo", null), UserInfo.class);
				activity.onResume();
			}else{
				activity.showToast(jsonObject.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(String string) {
		activity.showToast(R.string.toast_network_fail);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		activity.closeLoadingDialog();
	}
}
