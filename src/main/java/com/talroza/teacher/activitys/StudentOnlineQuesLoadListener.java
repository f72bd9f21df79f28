/*
 * Sends the question-list reply of StudentOnlineQuesActivity to parseQuestions on both outcomes,
 * with a network-fail toast on failure. At finish it ends the refresh and hides the empty layout.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class StudentOnlineQuesLoadListener extends OnHttpLoadListener {
	final StudentOnlineQuesActivity activity;
	StudentOnlineQuesLoadListener(StudentOnlineQuesActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String result) {
		activity.parseQuestions(result);
	}

	@Override
	public void onFailure(String result) {
		activity.showToast(R.string.toast_network_fail);
		activity.parseQuestions(result);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Refresh completion runs on every outcome, so a failed request never leaves the list
		// stuck refreshing.
		activity.completeRefresh();
		activity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
}
