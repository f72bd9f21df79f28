/*
 * Handles the request to remove a student, made from StudentPersonalActivity. On success the
 * shift-out button is hidden and a class-refresh broadcast carries the student's id. Other replies
 * show the server message. The loading dialog closes on every outcome.
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.view.View;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.json.JSONObject;

class StudentPersonalShiftOutListener extends OnHttpLoadListener {
final StudentPersonalActivity activity;

StudentPersonalShiftOutListener(StudentPersonalActivity activity) {
	this.activity = activity;
}
@Override
public void onSuccess(String result) {
	try {
		JSONObject json = new JSONObject(result);
		if (json.getBoolean("success")) {
			activity.showToast("移出成功");
			// Hiding the button stops the same student from being removed a second time from this
			// screen.
			activity.setViewVisiable(R.id.btn_shiftOut, View.GONE);
			Intent intent = new Intent();
			intent.setAction("action_refresh_classer");
			// The extra lets receivers tell which student left, unlike BlackboardSubmitListener's
			// broadcast of the same action, which carries no id.
			intent.putExtra("intent_id", activity.userInfo.getId());
			activity.sendBroadcast(intent);
		} else {
			activity.showToast(json.getString("messages"));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
public void onFailure(String result) {
	activity.showToast(R.string.toast_network_fail);
}

@Override
public void onFinished() {
	super.onFinished();
	activity.closeLoadingDialog();
}
}
