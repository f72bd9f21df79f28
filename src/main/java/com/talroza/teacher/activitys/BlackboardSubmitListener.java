/*
 * Handles the publish request made from QuestionForBlackboard. A submit dialog is shown at start
 * and closed at finish. A JSON reply whose success is true shows a toast, sends two refresh
 * broadcasts and closes BlackboardEditActivity, ChooseTestingCentreActivity and the blackboard
 * screen.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class BlackboardSubmitListener extends OnHttpLoadListener {
	final QuestionForBlackboard blackboard;
	BlackboardSubmitListener(QuestionForBlackboard blackboard){
		this.blackboard = blackboard;
	}
	@Override
	public void onStart() {
		super.onStart();
		blackboard.showLoadingDialog(R.string.dialog_loading_submit);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		blackboard.closeLoadingDialog();
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// getBoolean throws if "success" is missing or not a boolean; the catch then only
			// logs, so no screen closes. A false value also leaves every screen open and shows
			// nothing.
			if (json.getBoolean("success")) {
				blackboard.showToast("发布成功");
				Intent intent = new Intent();
				// StudentPersonalShiftOutListener sends this same action string, so one receiver
				// can serve both.
				intent.setAction("action_refresh_classer");
				blackboard.sendBroadcast(intent);
				Intent intent2 = new Intent();
				intent2.setAction("com.talroza.wireless.notify_square_blackboard");
				blackboard.sendBroadcast(intent2);
				//发送成功，finish其他三个界面
				AppManager.getAppManager().finishActivity(BlackboardEditActivity.class);
				AppManager.getAppManager().finishActivity(ChooseTestingCentreActivity.class);
				blackboard.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String result) {
		blackboard.showToast(R.string.toast_network_fail);
	}
}
