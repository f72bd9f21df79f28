/*
 * Handles the reply to a check of whether an account may register, made from
 * LoginAndRegisterActivity. When the JSON "success" flag is true, it passes the account and
 * password given to its constructor to EditInformationActivity, where registration goes on.
 * Otherwise it shows the server's "messages". A network failure gives a generic toast, and every
 * request ends by closing the loading dialog.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class CanRegisterListener extends OnHttpLoadListener{
	final LoginAndRegisterActivity activity;
	
	private final String account;
	private final String password;

	CanRegisterListener(LoginAndRegisterActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(String string) {
		// The raw reply is logged before parsing, so a body that the catch below swallows can
		// still be seen in the log.
		LogUtils.d(string);
		try {
			JSONObject jsonObject = new JSONObject(string);
			if(jsonObject.getBoolean("success")){
				activity.showToast(R.string.toast_canregister);
				Bundle bundle = new Bundle();
				bundle.putString("intent_account", account);
				bundle.putString("intent_password", password);
				activity.openActivity(EditInformationActivity.class, bundle);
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
