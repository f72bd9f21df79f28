/*
 * Message 0 drives a self-repeating tick every 200 ms that updates the elapsed-time text and the
 * seek bar percentage.
 */
package com.talroza.teacher.activitys;

import android.os.Handler;
import android.os.Message;

import com.talroza.teacher.utils.StringUtils;

class VideoProgressHandler extends Handler {

	VideoProgressHandler(TeacherVideoDetail parent) {
		videoDetail = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The next tick is queued before the UI update, so the loop keeps going until message
			// 0 is removed from videoDetail.handler.
			videoDetail.handler.sendEmptyMessageDelayed(0, 200);
			videoDetail.currentTime.setText(StringUtils.simpleTime(videoDetail.videoPlayer.getCurrentTime()));
			videoDetail.videoScheduleBar.setProgress(videoDetail.videoPlayer.getCurrentTime() * 100 / videoDetail.videoPlayer.getVideoLength());
			break;
		}
	}
	
	private final TeacherVideoDetail videoDetail;
}
