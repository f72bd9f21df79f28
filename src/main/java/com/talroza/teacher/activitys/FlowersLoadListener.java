/*
 * Sends both success and failure bodies of a flowers request to MyFlowersActivity.handleResponse,
 * so that method also receives failure text. On finish it hides the empty layout and ends the
 * list's refresh and load-more states.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class FlowersLoadListener extends OnHttpLoadListener {

	final MyFlowersActivity activity;

	FlowersLoadListener(MyFlowersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		activity.handleResponse(content);
	}
	
	@Override
	public void onFailure(String string) {
		activity.handleResponse(string);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		activity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		activity.refreshList.onRefreshComplete();
		activity.refreshList.onLoadMoreComplete();
	}
}
