/*
 * Routes the HTTP result of a SquareAnswerFragment load back into that fragment: success data and
 * the failure message both go to handleResponse, a failure first shows a network toast, and
 * onFinished sets the empty layout to HIDE_LAYOUT before calling finishLoading.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class SquareAnswerLoadListener extends OnHttpLoadListener {

	final SquareAnswerFragment fragment;
	SquareAnswerLoadListener(SquareAnswerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(String data) {
		fragment.handleResponse(data);
	}

	@Override
	public void onFailure(String errorMsg) {
		fragment.showToast(R.string.toast_network_fail);
		fragment.handleResponse(errorMsg);
		
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		// 4: hide the empty layout
		fragment.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		fragment.finishLoading();
	}
}
