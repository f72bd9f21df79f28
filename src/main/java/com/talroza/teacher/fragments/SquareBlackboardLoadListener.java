/*
 * Feeds a SquareBlackboardFragment's HTTP load back into it: both the success body and the failure
 * message pass through parseArticles, a failure shows a network toast first, and onFinished calls
 * finishLoading after the base class handling.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class SquareBlackboardLoadListener extends OnHttpLoadListener {

	final SquareBlackboardFragment fragment;
	SquareBlackboardLoadListener(SquareBlackboardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(String data) {
		fragment.parseArticles(data);
	}

	@Override
	public void onFailure(String errorMsg) {
		fragment.showToast(R.string.toast_network_fail);
		fragment.parseArticles(errorMsg);
		
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.finishLoading();
	}
}
