/*
 * Sends the category-detail reply of StandardTestActivity to parseCategoryDetail on both success
 * and failure, with a network-fail toast on failure. The empty layout is hidden at finish.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.views.EmptyLayout;

class StandardTestLoadListener extends OnHttpLoadListener {
	final StandardTestActivity activity;
	StandardTestLoadListener(StandardTestActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String result) {
		activity.parseCategoryDetail(result);
	}

	@Override
	public void onFailure(String result) {
		activity.showToast(R.string.toast_network_fail);
		activity.parseCategoryDetail(result);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// The layout is hidden on every outcome, so parseCategoryDetail decides what is shown.
		activity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}
}
