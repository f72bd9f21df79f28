/*
 * Dismisses the detail loading dialog, if one exists, on either outcome. Only a success body
 * reaches handleResponse; a failure just shows the network toast.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class TopicDetailLoadListener extends OnHttpLoadListener{

	TopicDetailLoadListener(TopicDetail parent) {
		topicDetail = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		if(topicDetail.loadingDialog!=null){
			topicDetail.loadingDialog.dismiss();
		}
		topicDetail.handleResponse(response);
	}

	@Override
	public void onFailure(String response) {
		if(topicDetail.loadingDialog!=null){
			topicDetail.loadingDialog.dismiss();
		}
		topicDetail.showToast(R.string.toast_network_fail);
	}

	private final TopicDetail topicDetail;
}
