/*
 * TimerTask that toggles the soft keyboard through the InputMethodManager taken from the
 * EditText's context when a Timer runs it.
 */
package com.talroza.teacher.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ToggleSoftInputTask extends TimerTask {
	private final EditText editText;

	ToggleSoftInputTask(EditText editText) {
		this.editText = editText;
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread.
	 */
	@Override
	public void run() {
		((InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
