/*
 * Handles HTTP results for a SquareCurriculumFragment: both outcomes feed parseCurriculums, a
 * failure adds a network toast, and onFinished resets the list view's refresh and load-more
 * states.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class SquareCurriculumLoadListener extends OnHttpLoadListener {

	final SquareCurriculumFragment fragment;
	SquareCurriculumLoadListener(SquareCurriculumFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(String data) {
		fragment.parseCurriculums(data);
	}

	@Override
	public void onFailure(String errorMsg) {
		// The failure message is parsed before the toast, the reverse order of the answer and
		// blackboard listeners.
		fragment.parseCurriculums(errorMsg);
		fragment.showToast(R.string.toast_network_fail);
		
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
		// 4: hide the empty layout
		fragment.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
}
