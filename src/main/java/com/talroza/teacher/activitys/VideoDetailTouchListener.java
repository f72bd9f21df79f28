/*
 * Any touch on the attached view hides the keyboard and the emotion panel and swaps the keyboard
 * button back to the normal emotion button. Returning false lets the touch still reach the view.
 */
package com.talroza.teacher.activitys;

import android.view.MotionEvent;
import android.view.View;

class VideoDetailTouchListener implements View.OnTouchListener {

	VideoDetailTouchListener(TeacherVideoDetail parent) {
		videoDetail = parent;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		videoDetail.hideKeyboard();
		videoDetail.emotionLayout.setVisibility(View.GONE);
		videoDetail.emotionKeyboard.setVisibility(View.GONE);
		videoDetail.emotionNormal.setVisibility(View.VISIBLE);
		return false;
	}

	private final TeacherVideoDetail videoDetail;
}
