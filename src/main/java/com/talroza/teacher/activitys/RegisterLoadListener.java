/*
 * Handles the registration reply for EditInformationActivity. On a true "success" flag it stores
 * the returned data, reads the user back through AppContext.getUserInfo and opens TabstripActivity
 * for role 3 or ActivateActivity otherwise, then finishes. A false flag shows the server's
 * "messages", a network failure gives a generic toast, and the loading dialog always closes.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class RegisterLoadListener extends OnHttpLoadListener{
	final EditInformationActivity activity;

	RegisterLoadListener(EditInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.getBoolean("success")){
				activity.showToast(R.string.toast_register_success);
				AppContext.saveUserInfo(jsonObject.getString("data"));
				if(AppContext.getUserInfo().getRole() == 3){
					activity.openActivity(TabstripActivity.class);
				}else{
					activity.openActivity(ActivateActivity.class);
				}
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
