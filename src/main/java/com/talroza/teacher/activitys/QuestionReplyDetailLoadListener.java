/*
 * Sends the reply-detail load of QuestionReplyDetailActivity to handleReplyResponse on success and
 * on failure, with a network-fail toast on failure. The activity therefore parses every result
 * itself.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class QuestionReplyDetailLoadListener extends OnHttpLoadListener {
	final QuestionReplyDetailActivity activity;
	QuestionReplyDetailLoadListener(QuestionReplyDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onStart() {
		super.onStart();
		// The blocking dialog shows only for the first load, before replyInfo exists.
		if (activity.replyInfo==null) {
			activity.showLoadingDialog(R.string.dialog_loading_getdata);
		}
		// Only page 0 puts the list into its load-more state here. Later pages do not.
		if (activity.pageid == 0) {
			activity.listView.onLoadMoreState();
		}
	}

	@Override
	public void onSuccess(String result) {
		activity.handleReplyResponse(result);
	}

	@Override
	public void onFailure(String result) {
		activity.showToast(R.string.toast_network_fail);
		activity.handleReplyResponse(result);
	}
}
