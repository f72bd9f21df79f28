/*
 * On any message, starts the toast's out animation on its content view, so a delayed message can
 * time the toast's exit.
 */
package com.talroza.teacher.views;

import android.os.Handler;
import android.os.Message;

class ToastHandler extends Handler {
	final CustomToast toast;

	ToastHandler(CustomToast toast) {
		this.toast = toast;
	}

	@Override
	public void handleMessage(final Message msg) {
		toast.contentView.startAnimation(toast.outAnimation);
	}
}
