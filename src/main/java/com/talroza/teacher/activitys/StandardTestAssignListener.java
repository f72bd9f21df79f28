/*
 * Handles the assign request from StandardTestActivity. The loading dialog is dismissed on either
 * outcome. On success a toast shows the student count, a homework-list broadcast is sent, and
 * AssignTopicActivity and this activity are closed. Otherwise the server's "messages" text is
 * shown.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;

import com.talroza.teacher.R;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class StandardTestAssignListener extends OnHttpLoadListener {
	final StandardTestActivity activity;
	StandardTestAssignListener(StandardTestActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String result) {
		// The dialog may not exist, so it is dismissed only when present.
		if (activity.loadingDialog!=null) {
			activity.loadingDialog.dismiss();
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				// getInt throws if "studentCount" is missing. The catch then skips the toast, the
				// broadcast and the closing of both screens.
				activity.showToast(activity.getString(R.string.toast_assigntopic_success, json.getInt("studentCount")));
				if (activity.inputDialog!=null) {
					activity.inputDialog.dismiss();
				}
				Intent homeworkIntent = new Intent("com.talroza.teacher.notifyhomeworklist");
				activity.sendBroadcast(homeworkIntent);
				// The broadcast goes out before the screens close, so the list can refresh even
				// though the senders are gone.
				AppManager.getAppManager().finishActivity(AssignTopicActivity.class);
				activity.finish();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String result) {
		if (activity.loadingDialog!=null) {
			activity.loadingDialog.dismiss();
		}
		activity.showToast(R.string.toast_network_fail);
	}
}
