/*
 * Sends both the success and the failure body of the video list request to
 * handleVideoListResponse, with a network toast on failure. showLoadError runs from onFinished.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class VideoListLoadListener extends OnHttpLoadListener{

	VideoListLoadListener(TeacherVideoList parent) {
		videoList = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		videoList.handleVideoListResponse(response);
	}

	@Override
	public void onFailure(String response) {
		videoList.showToast(R.string.toast_network_fail);
		videoList.handleVideoListResponse(response);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Called from onFinished, which comes before the result callback.
		videoList.showLoadError();
	}
	
	private final TeacherVideoList videoList;
}
