/*
 * Animation listener that holds a CustomToast; only the end of the in animation does anything.
 */
package com.talroza.teacher.views;

import android.view.animation.Animation;

/**
 * Once the toast has dropped in, it stays a moment and then starts its out animation.
 */
class ToastInListener implements Animation.AnimationListener {
	final CustomToast toast;

	ToastInListener(CustomToast toast) {
		this.toast = toast;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Message 0 is posted to the toast's handler after 1500 ms.
		toast.toastHandler.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
