/*
 * Chooses where the app goes on launch when any message arrives. A stored user with role 3, a city
 * and at least one teaching category goes to the tab screen, with any "uri" extra forwarded. Role
 * 3 with an incomplete profile goes to profile editing, and other roles go to activation. With no
 * user, the first launch of this version shows the launcher screen and later launches show the
 * login screen. Every branch finishes the welcome screen.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;

class WelcomeRouteHandler extends Handler {

	WelcomeRouteHandler(WelcomeActivity parent) {
		activity = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		UserInfo userInfo = AppContext.getUserInfo();
		if (userInfo != null) {
			if (AppContext.getUserInfo().getRole() != 3) {
				activity.openActivity(ActivateActivity.class);
			} else {
				if (!StringUtils.isEmpty(userInfo.getCity()) &&
						userInfo.getForTeacher() != null && 
						userInfo.getForTeacher().getTeachingCategorys() != null &&
						userInfo.getForTeacher().getTeachingCategorys().size() != 0) {
					Bundle bundle = new Bundle();
					String uri = activity.getIntent().getStringExtra("uri");
					if (!TextUtils.isEmpty(uri)) {
						bundle.putString("uri", uri);
					}
					activity.openActivity(TabstripActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("intent_userinfo", userInfo);
					activity.openActivity(EditInformationActivity.class, bundle);
				}
			}
			activity.finish();
		} else {
			// The flag key includes the version name, so each new version counts as a first launch
			// again.
			boolean isFirstEnter = !AppContext.get("sp_isFirstEnter" + TDevice.getVersionName(), false);
			if (isFirstEnter) {
				AppContext.set("sp_isFirstEnter" + TDevice.getVersionName(), true);
				activity.openActivity(LuncherActivity.class);
				activity.finish();
			} else {
				activity.openActivity(LoginAndRegisterActivity.class);
				activity.finish();
			}
		}
	}

	private final WelcomeActivity activity;
}
