/*
 * Forwards the outcome of the reply-message list request to DongTaiMsgActivity.handleResponse,
 * which does all of the parsing.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

/**
 * Passes 回复消息列表 responses to the screen for parsing; a failure shows the network toast and hands
 * on the last cached body, or null.
 */
class DongTaiMsgRequestCallBack extends OnHttpLoadListener {

	final DongTaiMsgActivity dongTaiMsgActivity;

	DongTaiMsgRequestCallBack(DongTaiMsgActivity dongTaiMsgActivity) {
		this.dongTaiMsgActivity = dongTaiMsgActivity;
	}

	@Override
	public void onSuccess(String response) {
		dongTaiMsgActivity.handleResponse(response);
	}

	@Override
	public void onFailure(String cached) {
		dongTaiMsgActivity.showToast(R.string.toast_network_fail);
		// The cached body goes to the same parser as a fresh one, so handleResponse has to cope
		// with null when nothing was cached.
		dongTaiMsgActivity.handleResponse(cached);
	}

}
