/*
 * Connects OnHttpLoadListener to GroupFragment. Success and failure both end in
 * handleCircleResponse, so all parsing happens in one place and that method must cope with a null
 * body when nothing is cached. On failure, the network toast is shown before the fallback body is
 * passed on.
 */
package com.talroza.teacher.fragments;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

/**
 * Passes 圈子首页 responses to the screen for parsing; a failure shows the network toast and hands
 * on the last cached body, or null.
 */
class CircleListCallback extends OnHttpLoadListener {

	final GroupFragment groupFragment;

	CircleListCallback(GroupFragment groupFragment) {
		this.groupFragment = groupFragment;
	}

	@Override
	public void onSuccess(String response) {
		groupFragment.handleCircleResponse(response);
	}

	@Override
	public void onFailure(String cached) {
		groupFragment.showToast(R.string.toast_network_fail);
		groupFragment.handleCircleResponse(cached);
	}

}
