/*
 * Any touch on the watched view hides the keyboard and the emoji panel and shows the emoji button
 * again. Returning false lets the view still handle the touch as usual.
 */
package com.talroza.teacher.activitys;

import android.view.MotionEvent;
import android.view.View;

class QuestionTouchListener implements View.OnTouchListener{
	final QuestionDetailActivity activity;

	QuestionTouchListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.faceContainer.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.GONE);
		activity.emojiButton.setVisibility(View.VISIBLE);
		return false;
	}
}
