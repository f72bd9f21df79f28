/*
 * Handles the server reply to assigning a topic. The publishing dialog is dismissed on either
 * outcome. On success it toasts the student count, broadcasts a homework list refresh and closes
 * the activity; otherwise it toasts the server's message.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class AssignTopicLoadListener extends OnHttpLoadListener{

	AssignTopicLoadListener(AssignTopicActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		LogUtils.d(response);
		if (activity.publishingDialog != null) {
			activity.publishingDialog.dismiss();
		}
		JSONObject json = null;
		try {
			json = new JSONObject(response);
			// "success" is read as a JSON boolean. A missing key or a malformed body throws, and
			// the exception is only printed, so the activity stays open with no toast.
			if (json.getBoolean("success")) {
				int studentCount = json.getInt("studentCount");
				activity.showToast(activity.getString(R.string.toast_assigntopic_success, studentCount));
				Intent intent = new Intent("com.talroza.teacher.notifyhomeworklist");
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
		if (activity.publishingDialog != null) {
			activity.publishingDialog.dismiss();
		}
		activity.showToast(R.string.toast_network_fail);
	}
	
	private final AssignTopicActivity activity;
}
