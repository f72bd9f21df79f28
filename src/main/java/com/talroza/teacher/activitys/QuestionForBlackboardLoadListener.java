/*
 * Sends the question-list reply of QuestionForBlackboard to handleQuestionResponse on both success
 * and failure, with a network-fail toast on failure. The empty-state layout is hidden once the
 * finish callback runs.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class QuestionForBlackboardLoadListener extends OnHttpLoadListener {
	final QuestionForBlackboard blackboard;
	QuestionForBlackboardLoadListener(QuestionForBlackboard blackboard){
		this.blackboard = blackboard;
	}
	@Override
	public void onSuccess(String result) {
		blackboard.handleQuestionResponse(result);
	}

	@Override
	public void onFailure(String result) {
		blackboard.handleQuestionResponse(result);
		blackboard.showToast(R.string.toast_network_fail);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// The placeholder is hidden whatever the outcome, so handleQuestionResponse decides what
		// the screen shows.
		blackboard.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
}
