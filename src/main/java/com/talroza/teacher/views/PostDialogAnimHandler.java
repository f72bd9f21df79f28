/*
 * On any message, shows the two post buttons and plays the opening animations. The close button is
 * stretched horizontally, the plus icon turns 135 degrees, and both post buttons play the same
 * animation resource, with the video button starting 50 ms later.
 */
package com.talroza.teacher.views;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talroza.teacher.R;

class PostDialogAnimHandler extends Handler {
	final PostDialog dialog;

	PostDialogAnimHandler(PostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(final Message msg) {
		// The buttons must be visible before their animations start, or nothing would be drawn.
		dialog.btnPostBlackboard.setVisibility(View.VISIBLE);
		dialog.btnPostVideo.setVisibility(View.VISIBLE);

		// Stretches to five times the normal width over 400 ms.
		ObjectAnimator btnCloseObjectAnimator = ObjectAnimator.ofFloat(
				dialog.btnClose, "scaleX", 1.0f, 5.0f);
		btnCloseObjectAnimator.setDuration(400).start();

		ObjectAnimator ivPlus = ObjectAnimator.ofFloat(dialog.ivPlus, "rotation",
				0f, 135f);
		ivPlus.setDuration(400).start();

		Animation hideAnimation = AnimationUtils.loadAnimation(dialog.context,
				R.anim.small_2_big_2);
		dialog.btnPostBlackboard.startAnimation(hideAnimation);
		// A separate Animation instance is loaded so the start offset applies only to the video
		// button.
		Animation hideAnimation2 = AnimationUtils.loadAnimation(dialog.context,
				R.anim.small_2_big_2);
		hideAnimation2.setStartOffset(50);
		dialog.btnPostVideo.startAnimation(hideAnimation2);
	}
}
