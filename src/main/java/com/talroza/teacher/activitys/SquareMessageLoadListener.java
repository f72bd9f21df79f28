package com.talroza.teacher.activitys;

import com.talroza.teacher.utils.OnHttpLoadListener;

/**
 * A failure still passes its result to parseMessages. onFinished always stops both the refresh and
 * the load-more indicators.
 */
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
		activity.emptyLayout.setErrorType(1);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.emptyLayout.setErrorType(4);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
