/*
 * Handles the reply to saving a curriculum, which covers both editing an existing one
 * (curriculumInfo set) and adding a new one. On success it broadcasts a refresh carrying either
 * the updated curriculum or an add flag with the share URL, then closes the screen. The loading
 * dialog is closed in onFinished, not in either result callback.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

class CurriculumSubmitListener extends OnHttpLoadListener{

	CurriculumSubmitListener(AddCurriculumActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onSuccess(String t) {
		LogUtils.d(t);
		JSONObject json = null;
		Intent intent = null;
		try {
			json = new JSONObject(t);
			if (json.getBoolean("success")) {
				intent = new Intent();
				if (activity.curriculumInfo != null) {
					activity.showToast(R.string.toast_modifyCurr_success);
					CurriculumInfo curriculumInfo = JSON.parseObject(json.getString("data"), CurriculumInfo.class);
					intent.putExtra("intent_curriculumInfo", (Serializable) curriculumInfo);
					// For an edit, AppManager is asked to finish CurriculumDetailActivity, so that
					// screen cannot keep showing the data from before the edit.
					AppManager.getAppManager().finishActivity(CurriculumDetailActivity.class);
				} else {
					activity.showToast(R.string.toast_submitCurr_success);
					intent.putExtra("intent_addcurriculum", true);
					intent.putExtra("intent_text", json.getString("shareUrl"));
				}
				// Receivers of "action_refresh_mycurriculum" must tell an edit from an add by
				// which extras are present.
				intent.setAction("action_refresh_mycurriculum");
				activity.sendBroadcast(intent);
				activity.finish();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	@Override
	public void onFailure(String response) {
		activity.showToast(R.string.toast_network_fail);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		activity.closeLoadingDialog();
	}
	
	private final AddCurriculumActivity activity;
}
