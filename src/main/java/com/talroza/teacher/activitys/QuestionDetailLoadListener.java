/*
 * Sends the question-detail reply of QuestionDetailActivity to handleDetailResponse. It does this
 * on success and also on failure, after a network-fail toast, so the activity parses every outcome
 * itself.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class QuestionDetailLoadListener extends OnHttpLoadListener {
	final  QuestionDetailActivity activity;
	QuestionDetailLoadListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onStart() {
		super.onStart();
		// The blocking dialog appears only while no question has been loaded yet. Later page loads
		// leave the screen usable.
		if (activity.questionInfo==null) {
			activity.showLoadingDialog(R.string.dialog_loading_getdata);
		}
		// The list's load-more state is set here only for page 0.
		if (activity.pageid == 0) {
			activity.listView.onLoadMoreState();
		}
	}

	@Override
	public void onSuccess(String result) {
		activity.handleDetailResponse(result);
	}

	@Override
	public void onFailure(String result) {
		activity.showToast(R.string.toast_network_fail);
		activity.handleDetailResponse(result);
	}
}
