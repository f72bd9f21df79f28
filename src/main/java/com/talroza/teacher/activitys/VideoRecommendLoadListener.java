/*
 * Sends both the success and the failure body of the recommendation request to
 * handleVideoListResponse, with a network toast on failure. showLoadError runs from onFinished.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class VideoRecommendLoadListener extends OnHttpLoadListener{

	VideoRecommendLoadListener(VideoRecommend parent) {
		recommend = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		recommend.handleVideoListResponse(response);
	}

	@Override
	public void onFailure(String response) {
		recommend.showToast(R.string.toast_network_fail);
		recommend.handleVideoListResponse(response);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Called from onFinished, which comes before the result callback.
		recommend.showLoadError();
	}
	
	private final VideoRecommend recommend;
}
