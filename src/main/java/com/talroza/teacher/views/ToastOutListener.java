/*
 * Animation listener that holds a CustomToast. Only the end of the out animation acts; the start
 * and repeat callbacks are empty.
 */
package com.talroza.teacher.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the content and cancels the toast once it has slid out.
 */
class ToastOutListener implements Animation.AnimationListener {
	final CustomToast toast;

	ToastOutListener(CustomToast toast) {
		this.toast = toast;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The content is set to GONE before the toast is cancelled.
		toast.contentView.setVisibility(View.GONE);
		toast.cancel();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
