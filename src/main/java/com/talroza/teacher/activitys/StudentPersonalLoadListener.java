/*
 * Sends the user-info reply of StudentPersonalActivity to handleUserInfoResponse. It does this on
 * success and also on failure, after a network-fail toast.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class StudentPersonalLoadListener extends OnHttpLoadListener {
	final  StudentPersonalActivity activity;
	StudentPersonalLoadListener(StudentPersonalActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String result) {
		activity.handleUserInfoResponse(result);
	}

	@Override
	public void onFailure(String result) {
		activity.showToast(R.string.toast_network_fail);
		activity.handleUserInfoResponse(result);
	}
}
