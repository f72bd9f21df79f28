/*
 * Handles the reply to an activation request from ActivateActivity. A JSON body whose "success"
 * flag is true stores its "data" as user info and opens TabstripActivity with "intent_open_myinfo"
 * set to true. A false flag shows the server's "messages", a network failure shows a generic
 * toast, and onFinished always closes the loading dialog.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class ActivateLoadListener extends OnHttpLoadListener{
	
	final ActivateActivity activity;

	ActivateLoadListener(ActivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.getBoolean("success")){
				activity.showToast(R.string.toast_activate_success);
				AppContext.saveUserInfo(jsonObject.getString("data"));
				Bundle bundle = new Bundle();
				bundle.putBoolean("intent_open_myinfo", true);
				activity.openActivity(TabstripActivity.class, bundle);
				activity.finish();
			}else{
				activity.showToast(jsonObject.getString("messages"));
			}
		} catch (Exception e) {
			// Malformed JSON or a missing key only logs the stack trace, so the user sees no toast
			// and the screen stays open.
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
