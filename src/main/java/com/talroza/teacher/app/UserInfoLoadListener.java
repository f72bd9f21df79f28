/*
 * Handles the refreshUserinfo reply: when "success" is true, the "data" string replaces the cached
 * and stored user; failures are ignored and errors are only printed.
 */
package com.talroza.teacher.app;

import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class UserInfoLoadListener extends OnHttpLoadListener {
	@Override
	 public void onSuccess(String result) {
		try{
			JSONObject job = new JSONObject(result);
			if(job.getBoolean("success")){
				AppContext.saveUserInfo(job.getString("data"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String strMsg) {
	}
}
