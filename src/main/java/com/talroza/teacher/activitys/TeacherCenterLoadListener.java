/*
 * Sends both the success and the failure body of the teacher center request to
 * handleTeacherResponse. Failure also shows a network toast, and onFinished hides the empty
 * layout.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class TeacherCenterLoadListener extends OnHttpLoadListener{

	TeacherCenterLoadListener(TeacherCenter parent) {
		center = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		center.handleTeacherResponse(response);
	}
	@Override
	public void onFailure(String response) {
		// handleTeacherResponse must cope with whatever the failure callback passes.
		center.handleTeacherResponse(response);
		center.showToast(R.string.toast_network_fail);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		center.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
	
	private final TeacherCenter center;
}
