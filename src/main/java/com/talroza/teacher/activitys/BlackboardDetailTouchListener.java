/*
 * Any touch on the attached view hides the keyboard and the emoji panel and brings back the emoji
 * button. Returning false lets the view still handle the touch.
 */
package com.talroza.teacher.activitys;

import android.view.MotionEvent;
import android.view.View;

class BlackboardDetailTouchListener implements View.OnTouchListener {

	BlackboardDetailTouchListener(BlackboardDetailActivity parent) {
		activity = parent;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.faceContainer.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.GONE);
		activity.emojiButton.setVisibility(View.VISIBLE);
		return false;
	}

	private final BlackboardDetailActivity activity;
}
