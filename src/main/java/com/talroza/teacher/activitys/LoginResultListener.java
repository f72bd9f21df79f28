/*
 * Handles the login reply for LoginAndRegisterActivity and picks the next screen from the returned
 * user info. A profile with no city or no teaching categories goes to EditInformationActivity
 * carrying the UserInfo, which is not saved. A user with role 3 is saved and goes to
 * TabstripActivity, and any other role is saved and goes to ActivateActivity. A false flag shows
 * the server's "messages".
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;

import org.json.JSONObject;

class LoginResultListener extends OnHttpLoadListener{

	final LoginAndRegisterActivity activity;

	LoginResultListener(LoginAndRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			if(jsonObject.getBoolean("success")){
				activity.showToast(R.string.toast_login_success);
				UserInfo userInfo = JSON.parseObject(jsonObject.getString("data"), UserInfo.class);
				// Each null check guards the getter after it, so a missing forTeacher or a missing
				// or empty category list counts as incomplete instead of throwing.
				if(StringUtils.isEmpty(userInfo.getCity()) || userInfo.getForTeacher() == null || userInfo.getForTeacher().getTeachingCategorys() == null || userInfo.getForTeacher().getTeachingCategorys().size() == 0){
					Bundle bundle = new Bundle();
					bundle.putSerializable("intent_userinfo", userInfo);
					activity.openActivity(EditInformationActivity.class, bundle);
				}else if(userInfo.getRole() == 3){
					AppContext.saveUserInfo(userInfo);
					activity.openActivity(TabstripActivity.class);
				}else{
					AppContext.saveUserInfo(userInfo);
					activity.openActivity(ActivateActivity.class);
				}
				// The login screen closes only after a successful branch. A parse error caught
				// below leaves it open.
				activity.finish();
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
