/*
 * Pauses the detail screen's video player, sets playState to 3 and shows the play button again.
 */
package com.talroza.teacher.activitys;

import android.view.View;

class VideoPauseRunnable implements Runnable {

	VideoPauseRunnable(TeacherVideoDetail parent) {
		videoDetail = parent;
	}
	
	@Override
	public void run() {
		videoDetail.videoPlayer.pause();
		videoDetail.playState = 3;
		videoDetail.playButton.setVisibility(View.VISIBLE);
	}

	private final TeacherVideoDetail videoDetail;
}
