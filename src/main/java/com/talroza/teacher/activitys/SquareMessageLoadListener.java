/*
 * Sends the message-list reply of SquareMessageActivity to parseMessages on both outcomes, setting
 * a network-error layout on failure. The finish callback hides the layout and stops both list
 * indicators.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class SquareMessageLoadListener extends OnHttpLoadListener {
	final SquareMessageActivity activity;
	SquareMessageLoadListener(SquareMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String result) {
		activity.parseMessages(result);
	}

	@Override
	public void onFailure(String result) {
		activity.parseMessages(result);
		activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		// Both the refresh and the load-more indicators are stopped, because either one may have
		// started this request.
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
