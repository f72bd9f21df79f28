/*
 * Listens for every touch on the search result list, whether down, move or up. Each one asks the
 * activity's inputMethodManager to hide the soft keyboard tied to the window of searchEdit, so the
 * keyboard goes away however the user starts using the results.
 */
package com.talroza.teacher.choosecity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard as soon as the search results are touched, and lets the touch go on.
 */
class SearchListTouchListener implements View.OnTouchListener {
	final ChooseCtiyActivity activity;

	SearchListTouchListener(ChooseCtiyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		return false;
	}
}
