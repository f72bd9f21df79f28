/*
 * Forwards the outcome of the post list request to PostListActivity.handleResponse, which does all
 * of the parsing.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

/**
 * Passes 帖子列表 responses to the screen for parsing; a failure shows the network toast and hands
 * on the last cached body, or null.
 */
class PostListRequestCallBack extends OnHttpLoadListener {

	final PostListActivity postListActivity;

	PostListRequestCallBack(PostListActivity postListActivity) {
		this.postListActivity = postListActivity;
	}

	@Override
	public void onSuccess(String response) {
		postListActivity.handleResponse(response);
	}

	@Override
	public void onFailure(String cached) {
		postListActivity.showToast(R.string.toast_network_fail);
		// Fresh and cached bodies share one parser, so handleResponse has to accept null when no
		// cache exists.
		postListActivity.handleResponse(cached);
	}

}
