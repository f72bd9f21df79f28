/*
 * Passes both the success and the failure body of the video detail request to
 * handleDetailResponse. On failure the network toast is shown before the body is handled.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.OnHttpLoadListener;

class VideoDetailLoadListener extends OnHttpLoadListener{

	VideoDetailLoadListener(TeacherVideoDetail parent) {
		videoDetail = parent;
	}
	
	@Override
	public void onSuccess(String response) {
		videoDetail.handleDetailResponse(response);
	}

	@Override
	public void onFailure(String response) {
		videoDetail.showToast(R.string.toast_network_fail);
		videoDetail.handleDetailResponse(response);
	}

	private final TeacherVideoDetail videoDetail;
}
