/*
 * Connects a StudentListFragment's HTTP load to the fragment: success data and the failure message
 * both go to handleStudentList, a failure then shows a network toast, and onFinished ends the list
 * view's refresh and load-more indicators.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class StudentListLoadListener extends OnHttpLoadListener {

	final StudentListFragment fragment;
	StudentListLoadListener(StudentListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(String data) {
		fragment.handleStudentList(data);
	}

	@Override
	public void onFailure(String errorMsg) {
		fragment.handleStudentList(errorMsg);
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
