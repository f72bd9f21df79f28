/*
 * Resets the input panel of QuestionReplyDetailActivity on any touch of the view it is attached
 * to: it hides the keyboard and the emoji panel and brings back the emoji button.
 */
package com.talroza.teacher.activitys;

import android.view.MotionEvent;
import android.view.View;

class QuestionReplyDetailTouchListener implements View.OnTouchListener {
	final QuestionReplyDetailActivity activity;
	QuestionReplyDetailTouchListener(QuestionReplyDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.faceContainer.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.GONE);
		activity.faceButton.setVisibility(View.VISIBLE);
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
